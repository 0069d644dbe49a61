/*
 * Declares an empty package-private class with no members or behavior.
 */
package obvirio.android.app.services;

class EmptyStub {
}
