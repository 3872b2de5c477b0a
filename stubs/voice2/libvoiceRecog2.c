/* Stand-in for the native library of the sound-wave provisioning SDK (libvoiceRecog2.so, loaded by
 * the app's add-device screens with System.loadLibrary("voiceRecog2")), not served: an empty
 * library, so that the load succeeds on a JVM. The stand-ins of voice.encoder and voice2.encoder
 * are plain Java and need nothing from it. build/aar.sh builds it into target/native, the tests'
 * java.library.path. */
