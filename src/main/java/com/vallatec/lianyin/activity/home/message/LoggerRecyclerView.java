/*
 * Append-only on-screen log: each logI, logW or logE call stores the message and its color in two
 * parallel lists, tells the inner adapter that one row was added at the end, and scrolls to that
 * row. The adapter reads both lists at the same position, so the two lists must always grow
 * together. Each row is a plain full-width TextView created in code. All three constructors go
 * through init, which installs a vertical LinearLayoutManager and the adapter.
 */
package com.vallatec.lianyin.activity.home.message;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话页上的日志列表：每次 log 追加一行并滚到最后。info 白色，warn 黄色，error 红色。
 * 只能在主线程调用。
 */
public class LoggerRecyclerView extends RecyclerView {
    /**
     * Parallel to colors: entry i of each list describes row i. log is the only writer and adds to
     * both lists before notifying, so onBindViewHolder never finds one list shorter than the
     * other.
     */
    private final List<String> logs = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();
    private LogAdapter logAdapter;

    public LoggerRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LoggerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoggerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Called last in every constructor, after super has finished, so the layout manager and
     * adapter are in place before any log call can reach logAdapter.
     */
    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        logAdapter = new LogAdapter();
        setAdapter(logAdapter);
    }

    public void logI(String message) {
        log(message, Color.WHITE);
    }

    public void logW(String message) {
        log(message, Color.YELLOW);
    }

    public void logE(String message) {
        log(message, Color.RED);
    }

    /**
     * The new row's index is size - 1 after the add. For example, the third message lands at
     * position 2, and that one value is both the inserted position and the scroll target.
     */
    private void log(String message, int color) {
        logs.add(message);
        colors.add(color);
        // A single-item insert notice leaves the existing rows bound, where a full data-set change
        // would rebind them all.
        logAdapter.notifyItemInserted(logs.size() - 1);
        scrollToPosition(logs.size() - 1);
    }

    private class LogAdapter extends RecyclerView.Adapter<LogHolder> {
        @NonNull
        @Override
        public LogHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            // RecyclerView.LayoutParams are set because the RecyclerView attaches the view itself.
            // MATCH_PARENT width gives each log line the full list width.
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new LogHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull LogHolder holder, int position) {
            holder.textView.setText(logs.get(position));
            holder.textView.setTextColor(colors.get(position));
        }

        @Override
        public int getItemCount() {
            return logs.size();
        }
    }

    private static class LogHolder extends RecyclerView.ViewHolder {
        TextView textView;

        LogHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
