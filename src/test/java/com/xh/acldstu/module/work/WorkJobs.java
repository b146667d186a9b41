package com.xh.acldstu.module.work;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.xh.acldstu.StandInRig;
import com.xh.standin.server.StandInServer;

import java.util.ArrayList;
import java.util.List;

/** What the work job tests share: the student's taps, the rows of a list, works put on the server. */
public final class WorkJobs {

    private WorkJobs() {
    }

    /** The first list under a view. */
    static RecyclerView list(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView rv = list(((ViewGroup) v).getChildAt(i));
                if (rv != null) return rv;
            }
        }
        return null;
    }

    /** The rows of a list, each made and bound by the list's adapter as the screen does. */
    @SuppressWarnings("unchecked")
    public static List<View> rows(RecyclerView rv) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        List<View> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            out.add(h.itemView);
        }
        return out;
    }

    /** The texts of a list's rows. */
    public static String texts(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        for (View v : rows(rv)) sb.append(StandInRig.texts(v)).append("|");
        return sb.toString();
    }

    /** n copies of a server's work ("name k"), with some properties changed. */
    static void copies(String id, int n, Object... properties) {
        JsonObject w = StandInServer.store().work(id);
        for (int k = 1; k <= n; k++) {
            JsonObject c = w.deepCopy();
            c.addProperty("studentWorkId", id + "-" + k);
            c.addProperty("workId", id + "-" + k);
            c.addProperty("name", w.get("name").getAsString() + " " + k);
            for (int p = 0; p < properties.length; p += 2) c.addProperty((String) properties[p], (Number) properties[p + 1]);
            StandInServer.store().works().add(c);
        }
    }
}
