package android.support.v4.app;

/**
 * For ARouter's route processor only (pom.xml, execution arouter-routes): arouter-compiler 1.5.2
 * looks up the support library's Fragment type by name, which Gradle builds rewrite with Jetifier.
 * This build has no Jetifier, so the processor finds the name here; nothing is compiled from it.
 */
public class Fragment {
}
