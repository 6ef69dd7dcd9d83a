// Stand-in for Firestore's EventListener.
package c.e.c.k;

/** Gets each new value, or an error (then the value is null). */
public interface g<T> {
    void a(T value, Exception error);
}
