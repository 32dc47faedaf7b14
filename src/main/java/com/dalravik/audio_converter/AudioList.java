/*
 * Lists the files in the folder saved under the "folder" preference (or
 * PMSharedPrefUtil.DEFAULT_PATH) and lets the user delete or play each one. onCreate sets the
 * layout and calls refreshListViewDownLoadList, which rebuilds allData through getListFiles and
 * binds it to the list view. Tapping a row opens showUpdateDialog with that row's position. A
 * delete calls refreshListViewDownLoadList again, which replaces allData and the adapter. The
 * click listener reads the allData field, so a position always indexes the latest list.
 */
package com.dalravik.audio_converter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalravik.audioconverter.R;
import com.convert.adapter.RootDataobj;
import com.convert.adapter.SmsListAdepter;

import java.io.File;
import java.util.ArrayList;

import net.video.trimmer.util.PMSharedPrefUtil;
import net.video.trimmer.util.Utils;

public class AudioList extends MasterActivity {
    /**
     * Rows currently shown. The whole list is replaced on each refresh, and it is read by position
     * from the click listener and from showUpdateDialog.
     */
    ArrayList<RootDataobj> allData = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.gallery_list);
        refreshListViewDownLoadList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called at startup and after each delete; each call installs a new adapter and click listener
     * over the freshly scanned list.
     */
    private void refreshListViewDownLoadList() {
        allData = getListFiles();
        ListView listView = findViewById(R.id.listView_gallery_list);
        // getListFiles returns an empty list rather than null, so in practice only the size check
        // decides whether the no_data view is attached.
        if (allData == null || allData.size() == 0) {
            listView.setEmptyView(findViewById(R.id.no_data));
        }
        SmsListAdepter smsListAdepter = new SmsListAdepter(getApplicationContext(), allData);
        listView.setAdapter(smsListAdepter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is passed too, so that the dialog can look up the same row again
                // when building its thumbnail.
                showUpdateDialog(allData.get(position).name, allData.get(position).url, position);
            }
        });
    }

    /**
     * Scans only the top level of the folder and skips subdirectories. Each entry holds the file
     * name, the absolute path, a true flag and the formatted size. If listFiles returns null, for
     * example because the folder is missing, the result is an empty list.
     */
    private ArrayList<RootDataobj> getListFiles() {
        String folder = PMSharedPrefUtil.getSetting(this, "folder", PMSharedPrefUtil.DEFAULT_PATH);
        File d = new File(folder + "/");
        ArrayList<RootDataobj> allVideoFile = new ArrayList<>();
        File[] list = d.listFiles();
        if (list != null) {
            for (File f : list) {
                if (!f.isDirectory()) {
                    String fileName = f.getName();
                    String ext=Utils.getFileExt(fileName);
                    // The extension is lowercased before comparing, so "run.LOG" is hidden while
                    // "song.mp3" is listed.
                    if(!ext.toLowerCase().equals("log") && !ext.toLowerCase().equals("lic")){
                        allVideoFile.add(new RootDataobj(f.getName(), d.getAbsolutePath() + "/" + f.getName(),true, Utils.getFileSizeInFormat(f.length())));
                    }
                }
            }
        }
        return allVideoFile;
    }

    private void showUpdateDialog(final String name, final String path, final int index) {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
        helpBuilder.setTitle(name);
        // Any exception thrown while making the thumbnail is caught and logged, so the dialog
        // still opens without an icon.
        try {
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(allData.get(index).url, MediaStore.Video.Thumbnails.MINI_KIND);
            helpBuilder.setIcon(new BitmapDrawable(thumb));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        helpBuilder.setMessage("Delete or play.\nVideo File Will Be Deleted from your Device permenently.\nAre you sure want to delete?");
        helpBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        helpBuilder.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The result of delete() is not checked, but the list is rebuilt from disk, so a
                // file that was not removed still appears.
                File fdelete = new File(path);
                if (fdelete.exists()) {
                    fdelete.delete();
                }
                refreshListViewDownLoadList();
                dialog.dismiss();

            }
        });
        helpBuilder.setNeutralButton("Play", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The plain filesystem path is parsed directly as the URI. If no app accepts
                    // the intent, the exception message is shown in a toast.
                    Uri fileName = Uri.parse(path);
                    intent.setDataAndType(fileName, "video/*");
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(AudioList.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        AlertDialog helpDialog = helpBuilder.create();
        helpDialog.show();
    }
}
