/*
 * Shows a dialog of the current folder's subfolders, with a parent entry first, and rebuilds it on
 * whichever folder is tapped. Choose hands the current folder to the listener. With options
 * enabled, further dialogs create or delete a folder and then reopen the list.
 */
package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the folder chooser of the android-file-chooser library (its ChooserDialog), which
 * no registry serves. A dialog lists the folders of the
 * current folder, external storage first: a tap opens one ("..", the parent), and the choose
 * button hands the current folder to the chosen listener. With the options enabled, a third
 * button makes a new folder there, and a long press on a folder offers to delete it (when empty).
 * Its callers ask for folders only, so files are not listed.
 */
public class ChooserDialog {

    /** Gets the chosen folder, as a path and as a File. */
    public interface Result {
        void onChoosePath(String dir, File file);
    }

    private final Context context;
    private File folder = Environment.getExternalStorageDirectory();
    private boolean allowHidden;
    private boolean options;
    private Result listener;
    private int title;
    private int choose;
    private int cancel;
    private String createLabel;
    private String deleteLabel;
    private String optionCancel;
    private String optionOk;
    private AlertDialog dialog;

    public ChooserDialog(Context context, int style) {
        this.context = new ContextThemeWrapper(context, style);
    }

    /**
     * The dirOnly argument is ignored, so only folders are listed even when it is false, unlike
     * the library, which then lists files as well.
     */
    public ChooserDialog withFilter(boolean dirOnly, boolean allowHidden) {
        this.allowHidden = allowHidden;
        return this;
    }

    public ChooserDialog enableOptions(boolean enableOptions) {
        options = enableOptions;
        return this;
    }

    public ChooserDialog withChosenListener(Result listener) {
        this.listener = listener;
        return this;
    }

    public ChooserDialog withResources(int title, int choose, int cancel) {
        this.title = title;
        this.choose = choose;
        this.cancel = cancel;
        return this;
    }

    public ChooserDialog withOptionStringResources(String createLabel, String deleteLabel, String optionCancel, String optionOk) {
        this.createLabel = createLabel;
        this.deleteLabel = deleteLabel;
        this.optionCancel = optionCancel;
        this.optionOk = optionOk;
        return this;
    }

    public ChooserDialog build() {
        final List<File> folders = new ArrayList<>();
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory() && (allowHidden || !file.isHidden())) {
                folders.add(file);
            }
        }
        Collections.sort(folders);
        final List<String> names = new ArrayList<>();
        if (folder.getParentFile() != null) {
            folders.add(0, folder.getParentFile());
            names.add("..");
        }
        for (File file : folders.subList(names.size(), folders.size())) {
            names.add(file.getName());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(context.getString(title) + ": " + folder.getPath())
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        open(folders.get(which));
                    }
                })
                .setPositiveButton(choose, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onChoosePath(folder.getPath(), folder);
                    }
                })
                .setNegativeButton(cancel, null);
        if (options) {
            builder.setNeutralButton(createLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    createFolder();
                }
            });
        }
        dialog = builder.create();
        if (options) {
            dialog.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (names.get(position).equals("..")) {
                        return false;
                    }
                    deleteFolder(folders.get(position));
                    return true;
                }
            });
        }
        return this;
    }

    public ChooserDialog show() {
        dialog.show();
        return this;
    }

    private void open(File next) {
        folder = next;
        build();
        show();
    }

    private void createFolder() {
        final EditText name = new EditText(context);
        ask(new AlertDialog.Builder(context).setTitle(createLabel).setView(name), new Runnable() {
            @Override
            public void run() {
                new File(folder, name.getText().toString()).mkdir();
            }
        });
    }

    private void deleteFolder(final File chosen) {
        dialog.dismiss();
        ask(new AlertDialog.Builder(context).setTitle(deleteLabel).setMessage(chosen.getName()), new Runnable() {
            @Override
            public void run() {
                chosen.delete();
            }
        });
    }

    /** An option's dialog: ok does the option; either button goes back to the folder. */
    private void ask(AlertDialog.Builder builder, final Runnable option) {
        builder.setPositiveButton(optionOk, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        option.run();
                        open(folder);
                    }
                })
                .setNegativeButton(optionCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        open(folder);
                    }
                })
                .show();
    }
}
