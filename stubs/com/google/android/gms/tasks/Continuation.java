// Stand-in for Play Services' Continuation (name chosen here): turns a finished task into the next result.
package c.e.a.a.j;

/** Continuation, used with {@link c0#a(java.util.concurrent.Executor, a)} (continueWith). */
public interface a<T, R> {
    /** Gets the finished task and returns the next task's result; a thrown exception fails that task. */
    R a(g<T> task) throws Exception;
}
