/*
 * Base fragment that keeps per-instance state for subclasses: its class names, a connectivity
 * manager, a timestamp, a count and a list of content items. Setting the timestamp posts a
 * TimestampChangedEvent on the default event bus, and setting the items posts an
 * ItemsChangedEvent, so subscribers learn the new values; the count setter posts nothing. The item
 * list is replaced with a new empty list in onCreate and again whenever the view is destroyed. The
 * connectivity manager is dropped in onDestroy.
 */
package app.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import app.book.ContentItem;
import app.events.ItemsChangedEvent;
import app.events.TimestampChangedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BaseFragment extends Fragment {

    private ConnectivityManager connectivityManager;
    private String simpleName;
    private String fullName;
    private long timestamp;
    private List<ContentItem> items;
    private int count;

    /**
     * Marca a última vez que uma ação foi registrada por debounce()
     */
    private long lastActionTime = 0;

    public ConnectivityManager getConnectivityManager() {
        return connectivityManager;
    }

    public String getFullName() {
        return fullName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<ContentItem> getItems() {
        return items;
    }

    public String getSimpleClassName() {
        return simpleName;
    }

    public int getCount() {
        return count;
    }

    /**
     * Intervalo mínimo de um segundo entre ações registradas
     */
    public void debounce(){
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the gap. For example,
        // with the last action at 5000 ms, a call at 5600 ms gives a gap of 600, which is under
        // 1000, so nothing changes; a call at 6200 ms records 6200.
        if ((SystemClock.elapsedRealtime() - lastActionTime) < 1000) {
            return;
        }
        lastActionTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.items = new ArrayList<>();
        simpleName = getClass().getSimpleName();
        fullName = getClass().getName();
        // getContext() is available here because onCreate runs after the fragment is attached.
        setConnectivityManager((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(connectivityManager != null){
            connectivityManager = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fresh list is assigned rather than clearing the old one, so a list a caller passed to
        // setItems is not mutated.
        this.items = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        simpleName = getClass().getSimpleName();
        fullName = getClass().getName();
    }

    public void setConnectivityManager(ConnectivityManager manager){
        this.connectivityManager = manager;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        EventBus.getDefault().post(new TimestampChangedEvent(timestamp));
    }

    public void setItems(List<ContentItem> items) {
        this.items = items;
        // The event carries the same list reference that is now stored, so subscribers and this
        // fragment share one list object.
        EventBus.getDefault().post(new ItemsChangedEvent(this.items));
    }

    public void setIndex(int index) {
    }

    public void setCount(int count) {
        this.count = count;
    }
}
