// Stand-in for the file chooser dialog library: a real dialog that lists the folders and the files
// with the given extensions under its start folder, goes into a folder when it is tapped and hands
// a chosen file's path and File to its chosen listener.
package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ChooserDialog {
    /** Styles the view that shows the current path. */
    public interface CustomizePathView {
        void customize(TextView pathView);
    }

    /** Receives the chosen file. */
    public interface Result {
        void onChoosePath(String path, File file);
    }

    private final Context context;
    private File current;
    private boolean dirOnly;
    private boolean allowHidden;
    private List<String> extensions = new ArrayList<>();
    /** Shows the current path above the list. */
    private boolean displayPath;
    /** The path view follows the folder that is open. */
    private boolean followDir;
    private CustomizePathView customizePathView;
    private Result result;
    private AlertDialog dialog;
    private TextView pathView;
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public ChooserDialog(Context context) {
        this.context = context;
    }

    /** Sets the start folder; a path that is not a folder leaves it as it was. */
    public ChooserDialog withStartFile(String path) {
        File file = new File(path);
        if (file.isDirectory()) current = file;
        return this;
    }

    public ChooserDialog withFilter(boolean dirOnly, boolean allowHidden, String... extensions) {
        this.dirOnly = dirOnly;
        this.allowHidden = allowHidden;
        this.extensions = Arrays.asList(extensions);
        return this;
    }

    public ChooserDialog displayPath(boolean displayPath) {
        this.displayPath = displayPath;
        return this;
    }

    public ChooserDialog titleFollowsDir(boolean followDir) {
        this.followDir = followDir;
        return this;
    }

    public ChooserDialog customizePathView(CustomizePathView customizePathView) {
        this.customizePathView = customizePathView;
        return this;
    }

    public ChooserDialog withChosenListener(Result result) {
        this.result = result;
        return this;
    }

    /** Builds the dialog. */
    public ChooserDialog build() {
        if (current == null) current = context.getFilesDir();
        pathView = new TextView(context);
        pathView.setPadding(32, 32, 32, 16);
        if (customizePathView != null) customizePathView.customize(pathView);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> choose(entries.get(position)));
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(list);
        if (displayPath) builder.setCustomTitle(pathView);
        dialog = builder.create();
        refresh();
        return this;
    }

    public ChooserDialog show() {
        dialog.show();
        return this;
    }

    private void choose(File file) {
        if (file.isDirectory()) {
            current = file;
            refresh();
        } else {
            dialog.dismiss();
            if (result != null) result.onChoosePath(file.getAbsolutePath(), file);
        }
    }

    private void refresh() {
        entries.clear();
        List<String> names = new ArrayList<>();
        File parent = current.getParentFile();
        if (parent != null && parent.canRead()) {
            entries.add(parent);
            names.add("..");
        }
        File[] files = current.listFiles();
        if (files != null) {
            Arrays.sort(files, (left, right) -> left.isDirectory() != right.isDirectory()
                    ? (left.isDirectory() ? -1 : 1) : left.getName().compareToIgnoreCase(right.getName()));
            for (File file : files) {
                if (!allowHidden && file.isHidden()) continue;
                // With dirOnly set no file is listed, and tapping a folder only opens it, so the
                // chosen listener is never called in that mode; the library lets a folder itself
                // be chosen there.
                if (!file.isDirectory() && (dirOnly || !hasExtension(file))) continue;
                entries.add(file);
                names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
        if (displayPath && (followDir || pathView.getText().length() == 0)) pathView.setText(current.getAbsolutePath());
        adapter.clear();
        adapter.addAll(names);
    }

    private boolean hasExtension(File file) {
        if (extensions.isEmpty()) return true;
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (name.endsWith("." + extension.toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }
}
