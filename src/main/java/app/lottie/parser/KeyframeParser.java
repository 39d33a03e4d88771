/*
 * Hands keyframe parsing to Lottie's package-private KeyframeParser through
 * AnimatableValueParser.call, which finds its method by name and six arguments.
 */
package app.lottie.parser;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.parser.PathParser;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;

/** Lottie's own keyframe parser, which the library keeps package-private: reached by reflection. */
final class KeyframeParser {
    @SuppressWarnings("unchecked")
    static Keyframe<PointF> parse(JsonReader reader, LottieComposition composition, float scale, PathParser valueParser,
                                  boolean animated, boolean multiDimensional) throws IOException {
        // The float and the two booleans are boxed into the varargs array, and the Object result
        // is cast back unchecked.
        return (Keyframe<PointF>) AnimatableValueParser.call("KeyframeParser", "parse", reader, composition, scale,
                valueParser, animated, multiDimensional);
    }
}
