/*
 * Parses a shape path, static or keyframed, into a single PathKeyframe bound to the composition.
 */
package app.lottie.parser;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.animation.keyframe.PathKeyframe;
import com.airbnb.lottie.parser.PathParser;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.Utils;

import java.io.IOException;

public class ShapeContentParser {

    public static PathKeyframe parseShapeContent(JsonReader reader, LottieComposition composition) throws IOException {
        // peek runs before KeyframeParser reads anything, so the flag reflects whether the value
        // starts with an object; points go through PathParser scaled by Utils.dpScale().
        return new PathKeyframe(composition,
                KeyframeParser.parse(reader, composition, Utils.dpScale(), PathParser.INSTANCE,
                        reader.peek() == JsonReader.Token.BEGIN_OBJECT, false));
    }
}
