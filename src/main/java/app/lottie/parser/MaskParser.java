/*
 * Reads one Lottie mask JSON object into a Mask, consuming it from opening to closing brace. The
 * keys mode, pt, o and inv fill the mode, shape path, opacity animation and inverted flag. Path
 * and opacity parsing is delegated to AnimatableValueParser with the same composition.
 */
package app.lottie.parser;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatableShapeValue;
import com.airbnb.lottie.model.content.Mask;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.Logger;

import java.io.IOException;

/**
 * Parses a Mask from a JSON object.
 */
public class MaskParser {

  public static Mask parseMask(JsonReader reader, LottieComposition composition) throws IOException {
    reader.beginObject();
    // Keys missing from the JSON leave these values null or false in the returned Mask.
    Mask.MaskMode maskMode = null;
    AnimatableShapeValue maskPath = null;
    AnimatableIntegerValue opacityAnimation = null;
    boolean inverted = false;

    while (reader.hasNext()) {
      switch (reader.nextName()) {
        case "mode":
          String modeName = reader.nextString();
          switch (modeName) {
            case "a":
              maskMode = Mask.MaskMode.MASK_MODE_ADD;
              break;
            case "s":
              maskMode = Mask.MaskMode.MASK_MODE_SUBTRACT;
              break;
            case "i":
              // Intersect still yields MASK_MODE_INTERSECT, but a warning is also recorded on the
              // composition.
              composition.addWarning("Animation contains intersect masks. They are not supported but will be treated like add masks.");
              maskMode = Mask.MaskMode.MASK_MODE_INTERSECT;
              break;
            case "n":
              maskMode = Mask.MaskMode.MASK_MODE_NONE;
              break;
            // Any other letter, for example "x", is logged and treated as add.
            default:
              Logger.warning("Unknown mask mode " + modeName + ". Defaulting to Add.");
              maskMode = Mask.MaskMode.MASK_MODE_ADD;
          }
          break;
        case "pt":
          maskPath = AnimatableValueParser.parseShapeData(reader, composition);
          break;
        case "o":
          opacityAnimation = AnimatableValueParser.parseInteger(reader, composition);
          break;
        case "inv":
          inverted = reader.nextBoolean();
          break;
        default:
          // An unrecognised key has its whole value skipped so the reader stays positioned on the
          // next name.
          reader.skipValue();
      }
    }

    reader.endObject();
    return new Mask(maskMode, maskPath, opacityAnimation, inverted);
  }
}
