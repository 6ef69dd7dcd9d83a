/*
 * Fetches the broker's factory list from the service in the background using the session token.
 * Back on the UI thread, it parses the JSON reply and stores each listed factory through the sale
 * fragment's factory helper. It then asks that fragment to reload its factories.
 */
package app.ui.frag;

import android.os.AsyncTask;

import app.factory.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrokerFactoryFetchTask extends AsyncTask<Void, Void, String> {
    public final SaleFragment saleFragment;
    public final String token;

    public BrokerFactoryFetchTask(SaleFragment saleFragment, String token)
    {
        this.saleFragment = saleFragment;
        this.token = token;
    }

    @Override
    public String doInBackground(Void... voids)
    {
        ApiRequest task = new ApiRequest();

        return task.sendRequest("https://service.example/api/v1/broker-factories",
                token, "GET", false, false, null);
    }


    @Override
    public void onPostExecute(String result)
    {
        super.onPostExecute(result);

        try
        {
            JSONObject jsonObject = new JSONObject(result);

            // getString throws JSONException when the key is absent, so a reply without a status
            // skips every insert.
            String status = jsonObject.getString("status");

            if (status.equalsIgnoreCase("success"))
            {
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                for(int i = 0; i < jsonArray.length(); i++)
                {
                    // A bad entry stops the whole loop, for example one missing name, rc_number or
                    // id. Factories inserted before it stay stored.
                    JSONObject factory = jsonArray.getJSONObject(i);

                    String name = factory.getString("name");

                    String rc = factory.getString("rc_number");

                    String id = factory.getString("id");

                    // Each factory is added on every run; nothing here checks for rows already
                    // stored, so duplicates depend on insertFactory.
                    saleFragment.factoryHelper.insertFactory(name, rc, id);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // This runs after the try even when parsing failed, so the fragment always reloads from
        // whatever is already stored.
        saleFragment.loadFactories();
    }
}
