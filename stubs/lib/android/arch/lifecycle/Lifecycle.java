// Stand-in for android.arch.lifecycle.Lifecycle (Architecture Components, not served by Maven Central):
// the type of the lifecycle that io.flutter.facade.Flutter.createView takes; nothing observes it here.
package android.arch.lifecycle;

public abstract class Lifecycle {
}
