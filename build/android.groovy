// Run by gmavenplus at generate-sources, after Maven resolved the test class path.
// Maven puts no AAR on a class path: each AAR is unpacked and its artifact pointed at its
// classes.jar. Debian's aapt then builds R.java (for the app, the ecosystem module and every
// library package whose classes use R) and the resources apk that Robolectric reads.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def aars = new File(target, 'aars')
def gen = new File(target, 'generated-sources/r')
def appPackage = 'com.lorvaria.touchpicretoucher'
def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
handler.extension = 'aar'
handler.language = 'java'

def resDirs = [new File(base, 'src/main/res')]
def packages = new LinkedHashSet(['com.renbetra.ecosystem'])
def usedR = new HashSet([appPackage, 'com.renbetra.ecosystem'])
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aars, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!new File(dir, 'r-packages.txt').exists()) {
        dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().findAll { !it.directory }.each { e ->
                def out = new File(dir, e.name)
                out.parentFile.mkdirs()
                out.bytes = zip.getInputStream(e).bytes
            }
        }
        // aapt 1 quirks: it reads no <id name/> element nor a format on an android: attr.
        if (new File(dir, 'res').directory) new File(dir, 'res').eachFileRecurse { f ->
            if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                f.text = f.text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                    .replaceAll(/<attr format="[^"]*" name="(android:[^"]+)"/, '<attr name="$1"')
                    .replaceAll(/<attr name="(android:[^"]+)" format="[^"]*"/, '<attr name="$1"')
            }
        }
        def refs = new TreeSet()
        def jar = new File(dir, 'classes.jar')
        if (jar.exists()) {
            new ZipFile(jar).withCloseable { zip ->
                zip.entries().findAll { it.name.endsWith('.class') }.each { e ->
                    def text = new String(zip.getInputStream(e).bytes, 'ISO-8859-1')
                    (text =~ /([A-Za-z0-9_\/]+)\/R\$/).each { refs << it[1].replace('/', '.') }
                }
            }
        }
        new File(dir, 'r-packages.txt').text = refs.join('\n')
    }
    usedR.addAll(new File(dir, 'r-packages.txt').readLines().findAll { it })
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = handler
    def res = new File(dir, 'res')
    if (res.directory && res.list().length > 0) resDirs << res
    def manifest = new File(dir, 'AndroidManifest.xml')
    def m = manifest.exists() ? (manifest.text =~ /package="([^"]+)"/) : null
    if (m?.find()) packages << m.group(1)
}

gen.deleteDir()
gen.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', project.properties['android.jar'],
           '-J', gen.path, '-F', new File(target, 'resources.ap_').path,
           '--extra-packages', packages.join(':')]
resDirs.each { cmd += ['-S', it.path] }
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)

// R.java for ~46 library packages is large: keep those some class refers to.
gen.eachFileRecurse { f ->
    if (f.name == 'R.java') {
        def pkg = gen.toPath().relativize(f.parentFile.toPath()).toString().replace(File.separator, '.')
        if (!usedR.contains(pkg)) f.delete()
    }
}
project.addCompileSourceRoot(gen.path)
project.addCompileSourceRoot(new File(base, 'stubs/src/main/java').path)
// The host's stand-ins (Robolectric shadows) that every run under Robolectric takes.
project.addTestCompileSourceRoot(new File(base, 'stubs/src/test/java').path)

// Robolectric reads the binary resources through this file on the test class path.
def config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}
android_resource_apk=${new File(target, 'resources.ap_').path}
android_merged_assets=${new File(base, 'src/main/assets').path}
android_custom_package=${appPackage}
"""
