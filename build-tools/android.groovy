// build-tools/android.groovy -- run by gmavenplus (bindings: project, session, log) in generate-sources,
// before aapt.groovy and kapt.
//
// 1. Dependencies of type "aar" declared with a wildcard exclusion (*:*) are "Android roots": Maven resolves
//    only the AAR file itself. Here their full graph is collected with Maven's own resolver (so POM
//    inheritance, properties, ranges, exclusions, scopes work), and then fixed up the way Gradle would:
//      - a dependency declared without <type>aar</type> whose POM says <packaging>aar</packaging> is
//        resolved as .aar (Maven alone fails on these: many Google POMs are like that);
//      - one version per groupId:artifactId: a version in <dependencyManagement> wins, else the highest.
// 2. Every .aar in the final set (also those Maven resolved itself, e.g. androidx.test:monitor) is unpacked
//    once to target/aar/<g>/<a>-<v>/; the artifact's file is switched to its classes.jar and its handler to
//    "added to class path", and libs/*.jar are added as extra artifacts. So compile (javac, kotlinc),
//    surefire and exec see them.
//    Artifacts named in ${android.jetify} are jetified first (support library -> androidx, as AGP's
//    enableJetifier does); com.android.support:* / android.arch.* nodes are dropped from the graph.
//    com.alibaba:arouter-api gets register(...) calls in LogisticsCenter.loadRouterMap for ${arouter.modules}.
//    target/aar/libraries.tsv lists, for the AARs of compile/runtime scope, in dependency order:
//    package <TAB> res-dir-or-'-' <TAB> groupId:artifactId:version <TAB> unpacked dir  (read by aapt.groovy);
//    target/aar/classpath.txt: scope, coordinates, file of every class path entry.
// 3. Fails the build if a class path jar was built by Kotlin 2.x (kotlinc 1.7 crashes on it).
// 4. Resolves ${kapt.processors} (+ dependencies, jetified where listed) into ${kapt.apclasspath} for kapt.
// 5. Partial compilation: ${android.sources} (build-sources.txt) names the parts of src/main/java in the build.
// 6. stubs/<name>/ (library replacements; not stubs/server) are added as main source roots.
// pom properties: android.jetify, arouter.modules, kapt.processors, android.sources (-Dname=value overrides)

import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.artifact.versioning.ComparableVersion
import org.apache.maven.artifact.versioning.VersionRange
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact as AetherArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.graph.Dependency
import org.eclipse.aether.graph.Exclusion
import org.eclipse.aether.resolution.ArtifactRequest
import java.util.zip.ZipFile
import java.nio.file.Files
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.Opcodes
import org.objectweb.asm.tree.*

long t0 = System.currentTimeMillis()
def props = new Properties(); props.putAll(project.properties); props.putAll(session.userProperties)
def words = { String s -> (s ?: '').split('[,\\s]+').findAll { it } }
Set<String> jetify = words(props['android.jetify']).collect { it.split(':').take(2).join(':') } as Set
String FIX_VERSION = 'fix6:' + jetify.sort().join(',') + ':' + props['arouter.modules'] + ':'   // bump when fixResForAapt1 changes, to re-unpack
RepositorySystem repoSystem = session.container.lookup(RepositorySystem)
def repoSession = session.repositorySession
def repos = project.remoteProjectRepositories
File outDir = new File(project.build.directory, 'aar')
outDir.mkdirs()

def ga = { g, a -> "${g}:${a}".toString() }
def isWildcard = { d -> d.exclusions.any { it.groupId == '*' && it.artifactId == '*' } }
def rank = ['compile': 0, 'provided': 1, 'runtime': 2, 'system': 3, 'test': 4]

// versions forced by <dependencyManagement>, by groupId:artifactId (any type)
Map<String, String> forced = [:]
project.dependencyManagement?.dependencies?.each { forced[ga(it.groupId, it.artifactId)] = it.version }
List<Dependency> managed = []
forced.each { k, v ->
    def (g, a) = k.split(':')
    ['jar', 'aar'].each { ext -> managed << new Dependency(new AetherArtifact(g, a, '', ext, v), null) }
}

String packagingOf(repoSession, String g, String a, String v) {
    def rel = repoSession.localRepositoryManager.getPathForLocalArtifact(new AetherArtifact(g, a, '', 'pom', v))
    File pom = new File(repoSession.localRepository.basedir, rel)
    if (!pom.isFile()) return 'jar'
    def m = (pom.text =~ /<packaging>\s*([^<\s]+)\s*<\/packaging>/)
    return m.find() ? m.group(1) : 'jar'
}

// ---- 1. collect the graph of the Android roots (compile-ish roots first, then test roots) ----
// The graph is collected WITHOUT Maven's conflict resolution ("dirty" tree: every version that any POM asks
// for), then resolved like Gradle: per groupId:artifactId the <dependencyManagement> version, else the
// highest one; and the graph is walked again through the chosen versions only, so that what a losing
// version alone needed is not included.
def roots = project.dependencies.findAll { it.type == 'aar' && isWildcard(it) }
def dirtySession = new org.eclipse.aether.DefaultRepositorySystemSession(repoSession)
dirtySession.dependencyGraphTransformer = null
dirtySession.setConfigProperty('aether.dependencyManager.verbose', true)   // keep the pre-management versions
Map<String, Map> chosen = new LinkedHashMap<>()          // g:a -> [g, a, v, ext, cls, scope]
Map<String, List> downgraded = [:]                       // g:a -> [forced, requested, highest requested]
Set<String> dropped = new TreeSet<>()
[false, true].each { testRoots ->
    def here = roots.findAll { (it.scope == 'test') == testRoots }
    if (!here) return
    def req = new CollectRequest()
    here.each { d ->
        def ex = d.exclusions.findAll { !(it.groupId == '*' && it.artifactId == '*') }
                .collect { new Exclusion(it.groupId, it.artifactId, '*', '*') }
        req.addDependency(new Dependency(new AetherArtifact(d.groupId, d.artifactId, d.classifier ?: '', 'aar', d.version),
                d.scope ?: 'compile', false, ex))
    }
    req.managedDependencies = managed
    req.repositories = repos
    def root = repoSystem.collectDependencies(dirtySession, req).root
    // pass 1: every node by g:a:v, and the version to use per g:a
    Map<String, Object> byGav = [:]
    Map<String, String> best = [:]
    def seen = Collections.newSetFromMap(new IdentityHashMap())
    def stack = [root]
    while (stack) {
        def n = stack.pop()
        if (!seen.add(n)) continue
        def art = n.artifact
        if (n.dependency != null && !n.dependency.optional) {
            String k = ga(art.groupId, art.artifactId)
            byGav.putIfAbsent(k + ':' + art.version, n)
            if (forced[k]) best[k] = forced[k]
            else if (best[k] == null || new ComparableVersion(art.version) > new ComparableVersion(best[k])) best[k] = art.version
            String asked = n.data['premanaged.version']       // version the POM asked for before <dependencyManagement>
            if (forced[k] && asked && new ComparableVersion(asked) > new ComparableVersion(forced[k]) &&
                    (downgraded[k] == null || new ComparableVersion(asked) > new ComparableVersion(downgraded[k][2])))
                downgraded[k] = [forced[k], asked, asked]
        }
        n.children.each { stack.push(it) }
    }
    // pass 2: breadth-first from the roots through the chosen versions; scope compile < runtime < test
    def queue = new ArrayDeque<List>()
    root.children.each { queue.add([it, testRoots ? 'test' : (it.dependency.scope ?: 'compile')]) }
    while (queue) {
        def (n, String scope) = queue.poll()
        def art = n.artifact
        String k = ga(art.groupId, art.artifactId)
        if (art.groupId == 'com.android.support' || art.groupId.startsWith('android.arch.')) {   // jetified away
            if (dropped.add(k)) log.info("android.groovy: dropped ${k}:${art.version} (support library; users are jetified)")
            continue
        }
        def m = byGav[k + ':' + best[k]] ?: n
        def prev = chosen[k]
        if (prev != null) {
            if (rank[scope] < rank[prev.scope]) { prev.scope = scope } else continue   // re-walk only if scope widened
        } else {
            chosen[k] = [g: art.groupId, a: art.artifactId, v: m.artifact.version, ext: m.artifact.extension,
                         cls: m.artifact.classifier, scope: scope]
        }
        m.children.each { c ->
            def cd = c.dependency
            if (cd == null || cd.optional || !(cd.scope in ['compile', 'runtime'])) return
            String cs = scope == 'test' ? 'test' : (scope == 'runtime' || cd.scope == 'runtime' ? 'runtime' : 'compile')
            queue.add([c, cs])
        }
    }
}

downgraded.each { k, v -> log.warn("android.groovy: ${k} is pinned to ${v[0]} by <dependencyManagement>, but the graph asks for up to ${v[2]}") }

// ---- resolve the chosen artifacts (jar-typed ones whose POM says aar become .aar) ----
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'
jarHandler.extension = 'jar'

Map<String, org.apache.maven.artifact.Artifact> finalSet = new LinkedHashMap<>()
project.artifacts.each { finalSet[ga(it.groupId, it.artifactId)] = it }   // Maven's own resolution (test scope = all)

chosen.values().each { c ->
    String ext = c.ext
    if (ext == 'jar' && packagingOf(repoSession, c.g, c.a, c.v) == 'aar') ext = 'aar'
    def res = repoSystem.resolveArtifact(repoSession, new ArtifactRequest(new AetherArtifact(c.g, c.a, c.cls ?: '', ext, c.v), repos, null))
    String key = ga(c.g, c.a)
    def existing = finalSet[key]
    if (existing != null) {
        boolean ours = !forced[key] && new ComparableVersion(c.v) > new ComparableVersion(existing.version)
        if (forced[key] && existing.version != forced[key]) ours = true
        String scope = rank[c.scope] < rank[existing.scope] ? c.scope : existing.scope
        if (!ours) { existing.scope = scope; return }
        c.scope = scope
    }
    def ma = new org.apache.maven.artifact.DefaultArtifact(c.g, c.a, VersionRange.createFromVersion(c.v), c.scope,
            ext, c.cls ?: null, jarHandler)
    ma.file = res.artifact.file
    ma.resolved = true
    finalSet.remove(key)
    finalSet[key] = ma
}

// Newer AARs use value syntax Debian's aapt1 does not know; rewrite it in the unpacked copy.
void fixResForAapt1(File res) {
    if (!res.isDirectory()) return
    // aapt2 accepts @id/x before the @+id/x that creates it (forward reference in a layout); aapt1 does not:
    // declare every @+id/ of the library in values/ so aapt1 knows them all up front.
    def ids = new TreeSet<String>()
    res.eachDir { d ->
        if (d.name.startsWith('values')) return
        d.eachFileMatch(~/.*\.xml/) { x -> (x.getText('UTF-8') =~ /@\+id\/([A-Za-z0-9_.]+)/).each { ids << it[1] } }
    }
    if (ids) {
        new File(res, 'values').mkdirs()
        new File(res, 'values/aapt1_ids.xml').setText('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
                ids.collect { "    <item type=\"id\" name=\"${it}\"/>" }.join('\n') + '\n</resources>\n', 'UTF-8')
    }
    // aapt2 <macro name="m">value</macro> (material 1.9+) is a compile-time alias: aapt1 has none, so drop the
    // declarations and substitute @macro/m by its value (repeatedly: macros may use macros) in the res files.
    Map<String, String> macros = [:]
    res.eachDir { d ->
        if (!d.name.startsWith('values')) return
        d.eachFileMatch(~/.*\.xml/) { x ->
            String t = x.getText('UTF-8')
            if (!t.contains('<macro')) return
            (t =~ /(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/).each { macros[it[1]] = it[2].trim() }
            x.setText(t.replaceAll(/(?s)<macro\s+name="[^"]+"\s*>.*?<\/macro>/, '').replaceAll(/<macro\s+name="[^"]+"\s*\/>/, ''), 'UTF-8')
        }
    }
    if (macros) {
        res.eachFileRecurse { x ->
            if (!x.name.endsWith('.xml')) return
            String t = x.getText('UTF-8'), n = t
            for (int i = 0; i < 10 && n.contains('@macro/'); i++) n = n.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, m -> macros[m] ?: all }
            if (n != t) x.setText(n, 'UTF-8')
        }
    }
    res.eachDir { d ->
        if (!d.name.startsWith('values')) return
        d.eachFileMatch(~/.*\.xml/) { x ->
            String t = x.getText('UTF-8')
            String n = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                        .replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
                        // aapt2 lets a styleable re-declare the format of a framework attr; aapt1 does not
                        .replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/, '<attr name="$1"')
                        .replaceAll(/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"/, '<attr name="$1"')
                        // aapt2 accepts a fraction in <dimen>; aapt1 only with an explicit format
                        .replaceAll(/<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
            if (n != t) x.setText(n, 'UTF-8')
        }
    }
}

// Jetifier (the library AGP runs for android.enableJetifier=true): support-library references in classes,
// layouts and manifest -> androidx. Result cached in target/aar/jetified/.
File jetified(File f, String g) {
    File out = new File(project.build.directory, "aar/jetified/${g}/${f.name}")
    if (out.isFile() && out.lastModified() >= f.lastModified()) return out
    out.parentFile.mkdirs()
    def companion = com.android.tools.build.jetifier.processor.Processor.getField('Companion').get(null)
    def jp = companion.createProcessor3(
            com.android.tools.build.jetifier.core.config.ConfigParser.INSTANCE.loadDefaultConfig(),
            false, false, true, false, true, null)   // reversed, rewriteSupportLib, useFallback, allowAmbiguous, stripSignatures, dataBindingVersion
    jp.transform2([new com.android.tools.build.jetifier.processor.FileMapping(f, out)] as Set, true, false)
    log.info("android.groovy: jetified ${f.name}")
    out
}

// What the arouter-register Gradle plugin does to an APK: register(...) the route tables of every module in
// LogisticsCenter.loadRouterMap(), so ARouter.init never scans dex files (impossible under Robolectric).
// register() ignores classes that don't exist.
void patchARouter(File classesJar, List<String> modules) {
    String target = 'com/alibaba/android/arouter/core/LogisticsCenter.class'
    def names = ['arouterapi'].plus(modules).collectMany { m -> ["Root\$\$${m}", "Providers\$\$${m}", "Interceptors\$\$${m}"] }
    File tmp = new File(classesJar.path + '.tmp')
    new java.util.zip.ZipInputStream(new FileInputStream(classesJar)).withCloseable { zin ->
        new java.util.zip.ZipOutputStream(new FileOutputStream(tmp)).withCloseable { zout ->
            for (def e = zin.nextEntry; e != null; e = zin.nextEntry) {
                byte[] b = zin.readAllBytes()
                if (e.name == target) {
                    def cn = new ClassNode(); new ClassReader(b).accept(cn, 0)
                    def m = cn.methods.find { it.name == 'loadRouterMap' }
                    def ret = m.instructions.find { it.opcode == Opcodes.RETURN }
                    names.each { n ->
                        m.instructions.insertBefore(ret, new LdcInsnNode("com.alibaba.android.arouter.routes.ARouter\$\$" + n))
                        m.instructions.insertBefore(ret, new MethodInsnNode(Opcodes.INVOKESTATIC,
                                'com/alibaba/android/arouter/core/LogisticsCenter', 'register', '(Ljava/lang/String;)V', false))
                    }
                    m.maxStack = Math.max(m.maxStack, 1)
                    def w = new ClassWriter(0); cn.accept(w); b = w.toByteArray()
                }
                zout.putNextEntry(new java.util.zip.ZipEntry(e.name)); zout.write(b); zout.closeEntry()
            }
        }
    }
    Files.move(tmp.toPath(), classesJar.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING)
    log.info("android.groovy: ARouter LogisticsCenter.loadRouterMap registers ${names.join(', ')}")
}

// ---- 2. unpack every .aar (jetified first if listed), switch the artifact to classes.jar, add libs/*.jar ----
def libraries = []
def extras = []
finalSet.values().each { a ->
    File f = a.file
    if (f == null) return
    if (ga(a.groupId, a.artifactId) in jetify) { f = jetified(f, a.groupId); a.file = f }
    if (!f.name.endsWith('.aar')) return
    File dir = new File(outDir, "${a.groupId}/${a.artifactId}-${a.version}")
    File stamp = new File(dir, '.unpacked')
    File classes = new File(dir, 'classes.jar')
    if (!stamp.isFile() || stamp.text != FIX_VERSION + f.absolutePath + ':' + f.lastModified()) {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(f).withCloseable { z ->
            z.entries().each { e ->
                File t = new File(dir, e.name)
                if (!t.canonicalPath.startsWith(dir.canonicalPath)) return
                if (e.directory) { t.mkdirs(); return }
                t.parentFile.mkdirs()
                t.withOutputStream { os -> os << z.getInputStream(e) }
            }
        }
        fixResForAapt1(new File(dir, 'res'))
        if (a.groupId == 'com.alibaba' && a.artifactId == 'arouter-api') patchARouter(classes, words(props['arouter.modules']))
        stamp.text = FIX_VERSION + f.absolutePath + ':' + f.lastModified()
    }
    if (!classes.isFile()) {   // resource-only AAR: give it an empty jar so the class path entry is valid
        new java.util.jar.JarOutputStream(new FileOutputStream(classes)).close()
    }
    a.file = classes
    a.artifactHandler = jarHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { j ->
        def x = new org.apache.maven.artifact.DefaultArtifact(a.groupId, a.artifactId + '--' + j.name.replace('.jar', ''),
                VersionRange.createFromVersion(a.version), a.scope, 'jar', null, jarHandler)
        x.file = j
        x.resolved = true
        extras << x
    }
    if (a.scope in ['compile', 'runtime']) {
        File mf = new File(dir, 'AndroidManifest.xml')
        def m = mf.isFile() ? (mf.text =~ /package\s*=\s*"([^"]+)"/) : null
        String pkg = (m != null && m.find()) ? m.group(1) : '-'
        File resDir = new File(dir, 'res')
        boolean hasRes = resDir.isDirectory() && resDir.list().length > 0
        libraries << [pkg, hasRes ? resDir.absolutePath : '-', "${a.groupId}:${a.artifactId}:${a.version}", dir.absolutePath].join('\t')
    }
}
def all = new LinkedHashSet<>(finalSet.values())
all.addAll(extras)
project.resolvedArtifacts = all
new File(outDir, 'libraries.tsv').text = libraries.join('\n') + '\n'
new File(outDir, 'classpath.txt').text = all.findAll { it.file != null }.collect { "${it.scope}\t${it.groupId}:${it.artifactId}:${it.version}\t${it.file}" }.join('\n') + '\n'

// ---- 3. guard: kotlinc 1.7 crashes (InvalidProtocolBufferException) on a jar built by Kotlin 2.x, even with
//         -Xskip-metadata-version-check. Fail early, naming the jar. (.kotlin_module = int n, then n version ints)
def kotlin2 = new TreeSet<String>()
all.each { a ->
    if (a.file == null || !a.file.name.endsWith('.jar') || !a.file.isFile()) return
    new ZipFile(a.file).withCloseable { z ->
        z.entries().findAll { it.name.startsWith('META-INF/') && it.name.endsWith('.kotlin_module') }.each { e ->
            def din = new DataInputStream(z.getInputStream(e))
            int n = din.readInt()
            def v = (n > 0 && n < 10) ? (1..n).collect { din.readInt() } : []
            if (v && v[0] >= 2) kotlin2 << "${a.groupId}:${a.artifactId}:${a.version} (${e.name}: Kotlin metadata ${v.join('.')})"
        }
    }
}
if (kotlin2) throw new RuntimeException("built by Kotlin 2.x, which kotlinc ${props['kotlin.version']} cannot read; " +
        "exclude it or pin an older version:\n  " + kotlin2.join('\n  '))

// ---- 4. kapt processors (${kapt.processors}, with their dependencies; highest version per groupId:artifactId;
//         jetified where listed) -> ${kapt.apclasspath}, a -P value for the kapt execution
Map<String, org.eclipse.aether.artifact.Artifact> ap = new LinkedHashMap<>()
words(props['kapt.processors']).each { coord ->
    def req = new CollectRequest(new Dependency(new AetherArtifact(coord), 'runtime'), repos)
    repoSystem.resolveDependencies(repoSession, new org.eclipse.aether.resolution.DependencyRequest(req, null)).artifactResults.each { r ->
        def x = r.artifact, k = ga(x.groupId, x.artifactId)
        if (ap[k] == null || new ComparableVersion(x.version) > new ComparableVersion(ap[k].version)) ap[k] = x
    }
}
project.properties['kapt.apclasspath'] = ap.collect { k, x -> 'plugin:org.jetbrains.kotlin.kapt3:apclasspath=' +
        (k in jetify ? jetified(x.file, x.groupId) : x.file).absolutePath }.join(',')

// ---- 5. partial compilation: ${android.sources} names the folders (recursive) and single files of src/main/java
//         that are in the build. They are symlinked into target/selected-sources, which replaces src/main/java as
//         compile source root, so kapt, kotlinc and javac (its -sourcepath too) see exactly those files.
File srcList = new File(props['android.sources'] ?: 'build-sources.txt')
if (!srcList.absolute) srcList = new File(project.basedir, srcList.path)
File mainSrc = new File(project.build.sourceDirectory)
if (srcList.isFile()) {
    File sel = new File(project.build.directory, 'selected-sources')
    if (sel.exists()) Files.walk(sel.toPath()).sorted(Comparator.reverseOrder()).forEach { Files.delete(it) }   // links only, never their targets
    sel.mkdirs()
    def linked = []
    srcList.readLines().collect { it.replaceAll('#.*', '').trim().replaceAll('/+$', '') }.findAll { it }.sort().each { e ->
        if (linked.any { e == it || e.startsWith(it + '/') }) return
        File from = new File(mainSrc, e)
        if (!from.exists()) throw new RuntimeException("${srcList.name}: ${from} does not exist")
        File to = new File(sel, e)
        to.parentFile.mkdirs()
        Files.createSymbolicLink(to.toPath(), from.toPath().toAbsolutePath())
        linked << e
    }
    project.compileSourceRoots.removeIf { new File(it).absolutePath == mainSrc.absolutePath }
    project.addCompileSourceRoot(sel.absolutePath)
    log.info("android.groovy: ${linked.size()} entries of ${srcList.name} in the build")
}
// ---- 6. library replacements: every stubs/<name>/ but stubs/server is a main source root (compiled with the app)
File stubsDir = new File(project.basedir, 'stubs')
if (stubsDir.isDirectory()) stubsDir.eachDir { d -> if (d.name != 'server') project.addCompileSourceRoot(d.absolutePath) }
log.info("android.groovy: ${all.size()} artifacts, ${libraries.size()} Android libraries, ${ap.size()} kapt jars in ${System.currentTimeMillis() - t0} ms")
