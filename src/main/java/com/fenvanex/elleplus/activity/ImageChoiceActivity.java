/*
 * Lists image files from the public DCIM and Pictures folders in a grid, newest first, and returns
 * the tapped file as a file Uri. init walks both folders with the recursive addImages, sorts the
 * collected AlbumItems by modification time and hands them to the adapter. onImageClick reads the
 * item back from that same adapter by position.
 */
package com.fenvanex.elleplus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixlelio.ellemen.R;
import com.fenvanex.elleplus.adapter.ImageChooseViewAdapter;
import com.fenvanex.elleplus.model.AlbumItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 从相册选择一张图片，返回图片的Uri
 */
@EActivity(R.layout.image_choice_activity)
public class ImageChoiceActivity extends BaseActivity {

    @ViewById
    TextView back, title;
    @ViewById
    GridView grid_view;

    ImageChooseViewAdapter adapter;

    @AfterViews
    void init() {
        title.setText("选择图片");
        List<AlbumItem> list = new ArrayList<AlbumItem>();
        addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), list);
        addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), list);
        // 最新的在前
        Collections.sort(list, new Comparator<AlbumItem>() {
            @Override
            public int compare(AlbumItem a, AlbumItem b) {
                // The arguments are swapped (b before a) so larger timestamps sort first.
                return Long.compare(b.file.lastModified(), a.file.lastModified());
            }
        });
        adapter = new ImageChooseViewAdapter(this, list, 1);
        grid_view.setAdapter(adapter);
    }

    /**
     * Appends every .jpg, .jpeg or .png file under dir, descending into subfolders; the
     * lower-cased name makes the extension test case-insensitive, so "IMG.JPG" matches.
     */
    private void addImages(File dir, List<AlbumItem> list) {
        File[] files = dir.listFiles();
        // listFiles returns null when dir is missing or not readable, and that folder is then just
        // skipped.
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (name.startsWith(".")) {
                // 跳过.thumbnails等隐藏目录
                continue;
            }
            if (f.isDirectory()) {
                addImages(f, list);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                AlbumItem item = new AlbumItem();
                item.file = f;
                list.add(item);
            }
        }
    }

    @ItemClick(R.id.grid_view)
    void onImageClick(int position) {
        Intent data = new Intent();
        // The file Uri goes in the Intent's data, not in an extra, with RESULT_OK.
        data.setData(Uri.fromFile(adapter.getItem(position).file));
        setResult(RESULT_OK, data);
        finish();
    }

    @Click(R.id.back)
    void onBack(View view) {
        finish();
    }
}
