/*
 * Reacts to a factory choice in the spinner by showing a progress dialog and starting MbpPriceTask
 * for that name, with the result going to the presenter's showPrices, which dismisses the dialog.
 */
package app.factory.price;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.db.DataAccess;

import com.jalviro.teaboardproject.activity.v2.FactoryPriceV2;

public class FactorySpinnerListener implements AdapterView.OnItemSelectedListener {

    public final FactoryPricePresenter presenter;

    public FactorySpinnerListener(FactoryPricePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // pos must be a valid index into factoryNames.
        String factoryName = presenter.factoryNames.get(pos);

        // Show loading indicator
        FactoryPriceV2 activity = presenter.activity;
        activity.progressDialog.setMessage("Loading...");
        activity.progressDialog.show();

        // Ensure token is loaded
        if (presenter.selectedFactory == null) {
            // The token is read once and cached in selectedFactory for later selections.
            presenter.selectedFactory = new DataAccess(presenter.context).getToken();
        }

        // Log for debugging
        Log.d("AppDebug", "startGettingData");

        // Execute price task
        MbpPriceTask task = new MbpPriceTask(factoryName, presenter.selectedFactory);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Assigned after execute but still before onPostExecute, which runs on this main thread
        // only after this method returns.
        task.callback = presenter::showPrices;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // No-op
    }
}
