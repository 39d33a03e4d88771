// The Android part of the Maven build, run by gmavenplus before anything compiles (what Android's
// Gradle plugin would do):
//  1. each AAR's classes.jar goes on the class path (moved onto AndroidX where it was built on the
//     support library); its res/ goes to aapt;
//  2. the sources: src/main/java less the files that not-yet-built.txt names, and stubs/android/;
//  3. R for the app, for every package whose code uses its own R and for the AARs' packages, and the
//     resource APK, from Debian's aapt;
//  4. the data-binding classes of every layout whose root carries the tag "layout/<name>_0";
//  5. test_config.properties, which hands the resource APK and the manifest to Robolectric, and the
//     replacement server's sources (stubs/server) to the test compile.
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory

File base = project.basedir
File target = new File(project.build.directory)
File gen = new File(target, 'generated-sources')
File res = new File(base, 'src/main/res')
File manifest = new File(base, 'src/main/AndroidManifest.xml')
String appPackage = parseXml(manifest).documentElement.getAttribute('package')
// A channel's install package (START_CHANNEL, e.g. "9001_11002": "<channelId>_<bookId>") carries that
// key as the manifest's meta-data "channel".
String channel = System.getenv('START_CHANNEL') ?: ''
if (channel) {
    File copy = new File(target, 'channel/AndroidManifest.xml')
    copy.parentFile.mkdirs()
    copy.setText(manifest.getText('UTF-8').replaceFirst(/<application[^>]*>/,
            '$0\n        <meta-data android:name="channel" android:value="' + channel + '" />'), 'UTF-8')
    manifest = copy
}

// 1. AARs
def handler = new org.apache.maven.artifact.handler.DefaultArtifactHandler('aar')
handler.addedToClasspath = true
handler.extension = 'aar'
handler.language = 'java'
List<File> aarRes = []
Set<String> packages = new TreeSet<>()
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    File dir = new File(target, "aar/${a.groupId}/${a.artifactId}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) {
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().findAll { !it.directory }.each { e ->
                File f = new File(dir, e.name)
                f.parentFile.mkdirs()
                f.bytes = zip.getInputStream(e).bytes
            }
        }
    }
    File jar = new File(dir, 'classes.jar')
    if (jar.exists() && !a.groupId.startsWith('androidx.')) jar = jetify(jar)
    if (jar.exists()) {
        a.artifactHandler = handler
        a.file = jar
    }
    File aarValues = new File(dir, 'res')
    if (a.scope in ['compile', 'runtime'] && aarValues.directory && aarValues.list().length > 0) {
        packages << parseXml(new File(dir, 'AndroidManifest.xml')).documentElement.getAttribute('package')
        // Debian's aapt refuses <id name="x"/> in values, and a format on the framework's attributes:
        // these get the older forms, <item type="id"/> and <attr name="android:x"/>.
        File linked = new File(dir, 'res-aapt')
        if (!linked.exists()) {
            aarValues.eachFileRecurse { f ->
                if (f.directory) return
                File out = new File(linked, aarValues.toPath().relativize(f.toPath()).toString())
                out.parentFile.mkdirs()
                if (f.parentFile.name.startsWith('values') && f.name.endsWith('.xml')) {
                    out.text = f.getText('UTF-8').replaceAll(/<id\s+name="([^"]+)"\s*(\/>|>\s*<\/id>)/, '<item type="id" name="$1"/>')
                            .replaceAll(/<attr format="[^"]*" name="(android:[^"]+)"/, '<attr name="$1"')
                } else {
                    Files.copy(f.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING)
                }
            }
        }
        aarRes << linked
    }
}

// 2. Sources (the classes of an earlier build go too, so that no stale class outlives its source)
new File(project.build.outputDirectory).deleteDir()
File sources = new File(project.build.sourceDirectory)
Set<String> notBuilt = new File(base, 'not-yet-built.txt').readLines()*.trim().findAll { it && !it.startsWith('#') } as Set
sources.deleteDir()
File javaRoot = new File(base, 'src/main/java')
javaRoot.eachFileRecurse { f ->
    if (f.directory) return
    String rel = base.toPath().relativize(f.toPath()).toString()
    if (rel in notBuilt) return
    File out = new File(sources, javaRoot.toPath().relativize(f.toPath()).toString())
    out.parentFile.mkdirs()
    Files.copy(f.toPath(), out.toPath())
}
File stubs = new File(base, 'stubs/android')
List<File> roots = [sources, stubs]
roots.each { root ->
    root.eachFileRecurse { f ->
        if (!f.name.endsWith('.kt') && !f.name.endsWith('.java')) return
        String text = f.getText('UTF-8')
        (text =~ /(?m)^import\s+([a-z]\w*(?:\.[a-z]\w*)*)\.R\s*;?\s*$/).each { packages << it[1] }
        (text =~ /\b([a-z]\w*(?:\.[a-z]\w*)+)\.R\.[a-z]+\./).each { packages << it[1] }
        def own = text =~ /(?m)^package\s+([\w.]+)/
        if (own.find() && text =~ /(?<![\w.])R\.[a-z]+\.\w/ && !(text =~ /(?m)^import\s+[\w.]+\.R\s*;?\s*$/)) packages << own.group(1)
    }
}
packages.remove(appPackage)

// 3. R and the resource APK
File rDir = new File(gen, 'r')
rDir.deleteDir()
rDir.mkdirs()
File apk = new File(target, 'resources.ap_')
List<String> aapt = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', rDir.path, '-M', manifest.path,
                     '-I', project.properties['framework.res'], '-F', apk.path]
if (res.directory) aapt += ['-S', res.path]
aarRes.each { aapt += ['-S', it.path] }
File assets = new File(base, 'src/main/assets')
if (assets.directory) aapt += ['-A', assets.path]
if (packages) aapt += ['--extra-packages', packages.join(':')]
Process p = new ProcessBuilder(aapt).redirectErrorStream(true).start()
String out = p.inputStream.text
if (p.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + out)

// buildinfo.BuildInfo, which the debug mode's app info reads: the commit the build was made from
String gitInfo = ''
try { gitInfo = ['git', 'describe', '--always', '--dirty'].execute(null, base).text.trim() } catch (IOException ignored) { }
new File(rDir, 'buildinfo').mkdirs()
new File(rDir, 'buildinfo/BuildInfo.java').setText("package buildinfo;\n\npublic final class BuildInfo {\n" +
        "    public static final String gitInfo = \"${gitInfo}\";\n}\n", 'UTF-8')

// 4. Data binding
File dbDir = new File(gen, 'databinding')
dbDir.deleteDir()
Map<String, String> bindingPackage = [:]
([javaRoot, stubs]).each { root ->
    root.eachFileRecurse { f ->
        if (!f.name.endsWith('.kt') && !f.name.endsWith('.java')) return
        (f.getText('UTF-8') =~ /\b([a-z]\w*(?:\.[a-z]\w*)*)\.databinding\.([A-Z]\w*?)Binding(?:Impl)?\b/).each {
            bindingPackage[it[2]] = it[1]
        }
    }
}
Map<String, Map> layouts = [:]
new File(res, 'layout').listFiles()?.findAll { it.name.endsWith('.xml') }?.sort()?.each { f ->
    String name = f.name - '.xml'
    def root = parseXml(f).documentElement
    if (root.getAttribute('android:tag') != "layout/${name}_0") return
    String cls = camel(name, true)
    String pkg = bindingPackage[cls]
    if (!pkg) { log.warn("no package uses the binding of layout $name"); return }
    layouts[name] = [cls: cls, pkg: pkg, root: root]
}
String r = "${appPackage}.R"
layouts.each { name, l ->
    List<List<String>> views = []
    collectViews(l.root, views, layouts)
    String fields = views.collect { "    public final ${it[0]} ${it[1]};\n" }.join()
    String params = views.collect { ", ${it[0]} ${it[1]}" }.join()
    String assigns = views.collect { "        this.${it[1]} = ${it[1]};\n" }.join()
    String finds = views.collect { v ->
        v[3] ? ", ${v[0]}.bind(findOwn(bindingRoot, ${r}.id.${v[2]}, true))" : ", (${v[0]}) findOwn(bindingRoot, ${r}.id.${v[2]}, true)"
    }.join()
    write(dbDir, "${l.pkg}.databinding", "${l.cls}Binding", """\
public abstract class ${l.cls}Binding extends androidx.databinding.ViewDataBinding {
${fields}
    protected ${l.cls}Binding(Object component, android.view.View bindingRoot${params}) {
        super(component, bindingRoot, 0);
${assigns}    }

    public static ${l.cls}Binding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, ${r}.layout.${name}, root, attachToRoot);
    }

    public static ${l.cls}Binding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ${l.cls}Binding bind(android.view.View view) {
        return (${l.cls}Binding) bind(null, view, ${r}.layout.${name});
    }
}
""")
    write(dbDir, "${l.pkg}.databinding", "${l.cls}BindingImpl", """\
public class ${l.cls}BindingImpl extends ${l.cls}Binding {
    public ${l.cls}BindingImpl(androidx.databinding.DataBindingComponent component, android.view.View bindingRoot) {
        super(component, bindingRoot${finds});
    }

    public ${l.cls}BindingImpl(androidx.databinding.DataBindingComponent component, android.view.View[] roots) {
        this(component, roots[0]);
    }
}
""")
}
// The module mappers: the first commit's where a file holds one and it is built; written here for the
// other binding packages and for the dependencies that a built mapper names.
Set<String> built = [] as Set
Set<String> wanted = [] as Set
sources.eachFileRecurse { f ->
    if (f.name != 'DataBinderMapperImpl.java') return
    String text = f.text
    built << (text =~ /(?m)^package\s+([\w.]+)/)[0][1]
    (text =~ /new ([\w.]+)\.DataBinderMapperImpl\(\)/).each { wanted << it[1] }
}
wanted.addAll(layouts.values()*.pkg)
wanted.removeAll(built)
wanted.remove('androidx.databinding.library.baseAdapters')
wanted.each { pkg ->
    def mine = layouts.findAll { it.value.pkg == pkg }
    String binders = mine.collect { name, l ->
        "        if (layoutId == ${r}.layout.${name} && \"layout/${name}_0\".equals(view.getTag())) return new ${pkg}.databinding.${l.cls}BindingImpl(component, view);\n"
    }.join()
    String ids = mine.collect { name, l -> "        if (\"layout/${name}_0\".equals(tag)) return ${r}.layout.${name};\n" }.join()
    write(dbDir, pkg, 'DataBinderMapperImpl', """\
public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
    @Override
    public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, android.view.View view, int layoutId) {
${binders}        return null;
    }

    @Override
    public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, android.view.View[] views, int layoutId) {
        return views == null || views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
${ids}        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
""")
}
String adds = (built + wanted).sort().collect { "        addMapper(new ${it}.DataBinderMapperImpl());\n" }.join()
write(dbDir, 'androidx.databinding', 'DataBinderMapperImpl', """\
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
${adds}    }
}
""")

[rDir, dbDir, stubs].each { project.addCompileSourceRoot(it.path) }
// The replacement server runs beside the app: the start command and the tests start it.
project.addTestCompileSourceRoot(new File(base, 'stubs/server').path)

// 5. Robolectric
File config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=${manifest.path}
android_resource_apk=${apk.path}
android_custom_package=${appPackage}
"""

// Libraries built against the old support library (SmartRefreshLayout) are moved onto AndroidX, as
// Android's Gradle plugin (Jetifier) does; other jars are left as they are.
File jetify(File jar) {
    Map<String, String> moved = [
        'android/support/annotation/': 'androidx/annotation/',
        'android/support/v4/content/ContextCompat': 'androidx/core/content/ContextCompat',
        'android/support/v4/view/ViewPager': 'androidx/viewpager/widget/ViewPager',
        'android/support/v4/view/': 'androidx/core/view/',
        'android/support/v4/widget/NestedScrollView': 'androidx/core/widget/NestedScrollView',
        'android/support/v7/widget/RecyclerView': 'androidx/recyclerview/widget/RecyclerView',
        'android/support/design/widget/CoordinatorLayout': 'androidx/coordinatorlayout/widget/CoordinatorLayout',
        'android/support/design/widget/AppBarLayout': 'com/google/android/material/appbar/AppBarLayout',
    ]
    File out = new File(jar.parentFile, 'classes-androidx.jar')
    if (out.exists()) return out
    def remapper = new org.objectweb.asm.commons.Remapper() {
        String map(String name) {
            def entry = moved.find { name.startsWith(it.key) }
            entry ? entry.value + name.substring(entry.key.length()) : name
        }
    }
    boolean changed = false
    def zip = new ZipFile(jar)
    new java.util.zip.ZipOutputStream(new FileOutputStream(out)).withCloseable { zos ->
        zip.entries().each { e ->
            byte[] data = zip.getInputStream(e).bytes
            if (e.name.endsWith('.class') && new String(data, 'ISO-8859-1').contains('android/support/')) {
                def writer = new org.objectweb.asm.ClassWriter(0)
                new org.objectweb.asm.ClassReader(data).accept(new org.objectweb.asm.commons.ClassRemapper(writer, remapper), 0)
                data = writer.toByteArray()
                changed = true
            }
            zos.putNextEntry(new java.util.zip.ZipEntry(e.name))
            zos.write(data)
            zos.closeEntry()
        }
    }
    zip.close()
    if (!changed) {
        out.delete()
        return jar
    }
    out
}

def parseXml(File f) {
    DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f)
}

// layout and id names to Java names, as Android's data binding does: tv_title -> tvTitle
String camel(String name, boolean upper) {
    String s = name.split('_').findAll { it }.collect { it[0].toUpperCase() + it.substring(1) }.join()
    upper ? s : s[0].toLowerCase() + s.substring(1)
}

// [type, field, id, isBinding] for each view with an id, the root's included
void collectViews(org.w3c.dom.Element e, List<List<String>> views, Map<String, Map> layouts) {
    String id = e.getAttribute('android:id').replaceFirst(/^@\+?id\//, '')
    if (id && !id.startsWith('@') && !views.any { it[2] == id }) {
        String type
        boolean binding = false
        if (e.tagName == 'include') {
            String included = e.getAttribute('layout').replaceFirst(/^@layout\//, '')
            def l = layouts[included]
            type = l ? "${l.pkg}.databinding.${l.cls}Binding" : 'android.view.View'
            binding = l != null
        } else if (e.tagName == 'view') {
            type = e.getAttribute('class')
        } else if (e.tagName.contains('.')) {
            type = e.tagName
        } else if (e.tagName in ['View', 'ViewStub', 'SurfaceView', 'TextureView', 'ViewGroup']) {
            type = "android.view.${e.tagName}"
        } else if (e.tagName == 'WebView') {
            type = 'android.webkit.WebView'
        } else {
            type = "android.widget.${e.tagName}"
        }
        views << [type, camel(id, false), id, binding ? 'binding' : '']
    }
    e.childNodes.findAll { it instanceof org.w3c.dom.Element }.each { collectViews(it, views, layouts) }
}

void write(File dir, String pkg, String cls, String body) {
    File f = new File(dir, "${pkg.replace('.', '/')}/${cls}.java")
    f.parentFile.mkdirs()
    f.text = "// Generated by build/android.groovy from the layouts.\npackage ${pkg};\n\n" + body
}
