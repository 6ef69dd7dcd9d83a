// Stand-in for Play Core's request-update-info call: asks the update service about one package.
package c.e.a.c.a.a;

/**
 * One update-info request, run by the service connection. It answers as the update service does:
 * no update available (1) unless the system property {@code teaboard.update.available} is "true",
 * which reports an update as available (2). The service answers only for the app's own package
 * (error -10 otherwise).
 */
public class g implements Runnable {
    /** System property that makes the service report an available update. */
    public static final String UPDATE_AVAILABLE_PROPERTY = "teaboard.update.available";

    private final i service;
    private final c.e.a.c.a.h.k<a_2> source;
    private final String packageName;
    private final c.e.a.c.a.h.k<a_2> answer;

    /** {@code source} is failed when the request is refused; {@code answer} gets the update info. */
    public g(i service, c.e.a.c.a.h.k<a_2> source, String packageName, c.e.a.c.a.h.k<a_2> answer) {
        this.service = service;
        this.source = source;
        this.packageName = packageName;
        this.answer = answer;
    }

    @Override
    public void run() {
        if (!packageName.equals(service.b.getPackageName())) {
            source.a.a(new c.e.a.c.a.d.a_2(-10));
            return;
        }
        boolean available = Boolean.parseBoolean(System.getProperty(UPDATE_AVAILABLE_PROPERTY));
        answer.a.b(new k(available ? 2 : 1));
    }
}
