/*
 * Builds a MergePaths from the name, mode and hidden fields of a JSON object. The caller must
 * already have consumed the object's opening and must consume its closing.
 */
package app.lottie.parser;

import com.airbnb.lottie.model.content.MergePaths;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class MergePathsParser {
  /**
   * selectName returns a key's index in this list, so the order here must match switch cases 0, 1
   * and 2.
   */
  public static final JsonReader.Options mergePathKeys =
      JsonReader.Options.of("nm", "mm", "hd");

  public static MergePaths parseMergePaths(JsonReader reader)
      throws IOException {
    String name = null;
    MergePaths.MergePathsMode mode = null;
    boolean hidden = false;
    while (reader.hasNext()) {
      switch (reader.selectName(mergePathKeys)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          mode = MergePaths.MergePathsMode.forId(reader.nextInt());
          break;
        case 2:
          hidden = reader.nextBoolean();
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }
    return new MergePaths(name, mode, hidden);
  }
}
