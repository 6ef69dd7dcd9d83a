// Factory list filter: FactoryAdapter shown by a list in an activity and filtered by name.
package app.calvilor.adapters;

import android.app.Activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.NamedValue;
import app.test.AppTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/**
 * Each factory row shows its name and then its value, so three factories give six text lines; two
 * names contain "valley" in different cases, and 17.50 appears only as Hill Top's value.
 */
public class FactoryListFilterTest extends AppTest {

    @Test
    public void bindsTheFactoriesAndFiltersThemByNameInAnyCase() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        screen.setContentView(list);
        FactoryAdapter adapter = new FactoryAdapter(Arrays.asList(new NamedValue("Green Valley", "18.00"),
                new NamedValue("Hill Top", "17.50"), new NamedValue("Valley View", "16.00")));
        list.setLayoutManager(new GridLayoutManager(screen, 1));
        list.setAdapter(adapter);
        // The first idle lets the list lay out its rows before texts reads them.
        idle();
        assertEquals("Green Valley\n18.00\nHill Top\n17.50\nValley View\n16.00\n", texts(list));

        // The filtering half (the framework runs it on a worker thread) leaves the shown list alone.
        ((FactoryFilter) adapter.getFilter()).performFiltering("vALLey");
        // The count stays at three because that call only computed results and nothing was
        // published.
        assertEquals(3, adapter.getItemCount());
        adapter.getFilter().filter("vALLey");
        // filter publishes its results on the main looper, so waitUntil keeps running the looper
        // until only Green Valley and Valley View are bound.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Green Valley\n18.00\nValley View\n16.00\n", texts(list));

        adapter.getFilter().filter("17.50");
        // Matching is by name only, so a query equal to Hill Top's value leaves no rows.
        waitUntil(() -> list.getChildCount() == 0);

        adapter.getFilter().filter("");
        // An empty query brings back all three factories in their first order.
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals("Green Valley\n18.00\nHill Top\n17.50\nValley View\n16.00\n", texts(list));
    }
}
