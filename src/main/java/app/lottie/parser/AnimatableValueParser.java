/*
 * Gives this package Lottie's package-private parsers, found by reflection. The two typed wrappers
 * here and KeyframeParser all go through call, which finds a static method by name and argument
 * count, invokes it and hands back the result for the caller to cast.
 */
package app.lottie.parser;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatableShapeValue;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Lottie's own value parsers, which the library keeps package-private: reached by reflection. */
final class AnimatableValueParser {
    static AnimatableShapeValue parseShapeData(JsonReader reader, LottieComposition composition) throws IOException {
        return (AnimatableShapeValue) call("AnimatableValueParser", "parseShapeData", reader, composition);
    }

    static AnimatableIntegerValue parseInteger(JsonReader reader, LottieComposition composition) throws IOException {
        return (AnimatableIntegerValue) call("AnimatableValueParser", "parseInteger", reader, composition);
    }

    /** Calls the static method of that name and arity of com.airbnb.lottie.parser.[className]. */
    static Object call(String className, String name, Object... args) throws IOException {
        try {
            // The class and its methods are looked up again on each call, with no caching.
            for (Method m : Class.forName("com.airbnb.lottie.parser." + className).getDeclaredMethods()) {
                // Only the name and the argument count are matched, not parameter types, so the
                // first declared method with that count is the one invoked.
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    // Needed because the target methods are not public.
                    m.setAccessible(true);
                    // A null receiver works because the methods are static; primitive arguments
                    // travel boxed in args and invoke unboxes them.
                    return m.invoke(null, args);
                }
            }
            // Lands in the ReflectiveOperationException catch below and leaves as an
            // IllegalStateException.
            throw new NoSuchMethodException(className + "." + name);
        } catch (InvocationTargetException e) {
            // Unwraps the parser's own IOException so callers see the checked error they declare;
            // any other cause leaves unchecked.
            if (e.getCause() instanceof IOException) throw (IOException) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
