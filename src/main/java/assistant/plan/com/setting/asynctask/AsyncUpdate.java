/*
 * Checks in the background whether a newer app version exists by fetching a version string over
 * HTTP and comparing it with the version given to the constructor. doInBackground runs run(),
 * which returns 1 when the server version is newer, 0 when it is not and -1 on any failure.
 * onPostExecute then turns that code into a STATE_UPDATE on the main thread and passes it, with
 * versionServer, to the listener. versionServer is written on the worker thread and read
 * afterwards in onPostExecute, an order AsyncTask keeps.
 */
package assistant.plan.com.setting.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class AsyncUpdate extends AsyncTask<Void, Long, Integer> {

    private static final String TAG = "AsyncUpdate";
    private AsyncUpdateListener asyncUpdateListener;

    /**
     * Replaced by the trimmed response body only on a 200 response, so after an error the listener
     * still receives this initial value.
     */
    private String versionServer = "2.0.06.08";
    /**
     * The constructor replaces this only with a non-null argument, so passing null compares
     * against this default.
     */
    private String versionAppRequestChecked = "2.0.06.08";

    public AsyncUpdate(AsyncUpdateListener asyncUpdateListener, String versionCodeCurrent) {
        this.asyncUpdateListener = asyncUpdateListener;
        if (versionCodeCurrent != null)
            this.versionAppRequestChecked = versionCodeCurrent;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    // Trả về 1 nếu cần cập nhật, 0 nếu không cần, -1 nếu lỗi
    private int run() {
        int result = 0;
        try {
            // Building the request sits in the outer try, so a failure here also ends as -1 rather
            // than escaping the task.
            HttpGet httpGet = new HttpGet("http://assistant-update.example/?YOUR_VERSION_KEY=assistant_plan_com");
            Log.d("setHeader", "sccess");
            try {

                HttpClient httpClient = new DefaultHttpClient();

                HttpResponse httpResponse = httpClient.execute(httpGet);

                String responseBody = EntityUtils.toString(httpResponse.getEntity());

                int responseCode = httpResponse.getStatusLine().getStatusCode();

                // Any non-200 status is an error of the server.
                if (responseCode == 200) {
                    versionServer = responseBody.trim();
                    // A positive result means the server is ahead: server "2.0.10" against app
                    // "2.0.9" compares 10 with 9 and gives 1. Equal versions, or an older server
                    // version, give 0.
                    int defVersion = compareVersion(versionServer, versionAppRequestChecked);
                    Log.d(TAG, "Bram result version = " + responseBody + " defVersion = " + defVersion);
                    if (defVersion > 0) {
                        result = 1;
                    } else {
                        result = 0;
                    }
                } else {
                    result = -1;
                }
            } catch (Exception e) {
                Log.e(TAG, "Bram error run " + e.toString());
                e.printStackTrace();
                result = -1;
            }
        } catch (Exception e) {
            Log.e(TAG, "Bram error run " + e.toString());
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    // Compares dotted versions part by part as numbers, so 2.0.10 is newer than 2.0.9.
    public static int compareVersion(String version, String otherVersion) {
        // Returns Long.compare's result, so -1, 0 or 1. A missing part counts as 0, so "2.0"
        // equals "2.0.0". Any non-numeric or empty part, such as in "2..1", throws
        // NumberFormatException, and a null argument throws NullPointerException.
        String[] parts = version.split("\\."), otherParts = otherVersion.split("\\.");
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
            int diff = Long.compare(i < parts.length ? Long.parseLong(parts[i]) : 0,
                    i < otherParts.length ? Long.parseLong(otherParts[i]) : 0);
            if (diff != 0) return diff;
        }
        return 0;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return run();
    }

    @Override
    protected void onPostExecute(Integer result) {
        // With no listener the result is dropped.
        if (asyncUpdateListener != null) {
            // The default covers any unmatched code, though run only returns -1, 0 or 1.
            STATE_UPDATE stateUpdate = STATE_UPDATE.NOT_NEED_UPDATE;
            switch (result) {
                case -1:
                    stateUpdate = STATE_UPDATE.ERROR_SERVER;
                    break;
                case 0:
                    stateUpdate = STATE_UPDATE.NOT_NEED_UPDATE;
                    break;
                case 1:
                    stateUpdate = STATE_UPDATE.IS_NEED_UPDATE;
                    break;
            }
            asyncUpdateListener.onResult(stateUpdate, versionServer);
        }
    }

    /**
     * Called once on the main thread. data is versionServer, the initial value when the check
     * failed.
     */
    public interface AsyncUpdateListener {
        public void onResult(STATE_UPDATE result, String data);
    }

    /**
     * STATE_UPDATE.ERROR_SERVER Lỗi liên quan tới Server
     * STATE_UPDATE.IS_NEED_UPDATE Người dùng cần cập nhật phiên bản ứng dụng mới
     * STATE_UPDATE.NOT_NEED_UPDATE Phiên bản ứng dụng hiện tại không cần cập nhật
     */
    public static enum STATE_UPDATE {
        ERROR_SERVER,
        IS_NEED_UPDATE,
        NOT_NEED_UPDATE
    }
}
