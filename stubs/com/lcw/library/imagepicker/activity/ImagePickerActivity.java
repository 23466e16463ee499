/*
 * Replaces com.lcw.library.imagepicker.activity.ImagePickerActivity of lcw ImagePicker (not served here):
 * a grid of the device's images and/or videos (from MediaStore, as ImagePicker is set up); taps select
 * up to maxCount (with singleType, only one kind at a time); "Done" returns the paths in "selectItems".
 * Views are made in code.
 */
package com.lcw.library.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcw.library.imagepicker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerActivity extends Activity {
    private final List<String> paths = new ArrayList<>();
    private final List<Boolean> videos = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private ImagePicker config;
    private Button done;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = ImagePicker.getInstance();
        if (config.imagePaths != null) {
            selected.addAll(config.imagePaths);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText(config.title);
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        done = new Button(this);
        done.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, new ArrayList<>(selected));
            setResult(RESULT_OK, data);
            finish();
        });
        bar.addView(done);
        root.addView(bar);
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        refreshDone();
        // Media are queried without asking for storage permission, whereas the library's picker
        // requests that permission itself before it loads images.
        new Thread(this::loadMedia).start();
    }

    private void loadMedia() {
        List<String> foundPaths = new ArrayList<>();
        List<Boolean> foundVideos = new ArrayList<>();
        if (config.showImage) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, foundPaths, foundVideos);
        }
        if (config.showVideo) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, foundPaths, foundVideos);
        }
        runOnUiThread(() -> {
            paths.addAll(foundPaths);
            videos.addAll(foundVideos);
            adapter.notifyDataSetChanged();
        });
    }

    @SuppressWarnings("deprecation")
    private void query(Uri uri, boolean video, List<String> foundPaths, List<Boolean> foundVideos) {
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                String mime = cursor.getString(1);
                if (path == null || (config.filterGif && "image/gif".equals(mime))) {
                    continue;
                }
                foundPaths.add(path);
                foundVideos.add(video);
            }
        } catch (RuntimeException e) {
            // No permission to read media: the grid stays empty.
        }
    }

    /**
     * A tap only selects or unselects the item here, whereas the library's picker opens a
     * full-screen preview on a tap and selects through a separate check mark.
     */
    private void toggle(int position) {
        String path = paths.get(position);
        if (selected.remove(path)) {
            adapter.notifyItemChanged(position);
        } else if (selected.size() < config.maxCount && (!config.singleType || sameKind(position))) {
            selected.add(path);
            adapter.notifyItemChanged(position);
        }
        refreshDone();
    }

    private boolean sameKind(int position) {
        for (String path : selected) {
            int index = paths.indexOf(path);
            if (index >= 0 && !videos.get(index).equals(videos.get(position))) {
                return false;
            }
        }
        return true;
    }

    private void refreshDone() {
        done.setText("Done (" + selected.size() + "/" + config.maxCount + ")");
        done.setEnabled(!selected.isEmpty());
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            int size = parent.getResources().getDisplayMetrics().widthPixels / 4;
            image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setPadding(2, 2, 2, 2);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView image = (ImageView) holder.itemView;
            String path = paths.get(position);
            if (config.imageLoader != null) {
                config.imageLoader.loadImage(image, path);
            }
            boolean isSelected = selected.contains(path);
            image.setBackgroundColor(isSelected ? Color.rgb(33, 150, 243) : Color.TRANSPARENT);
            image.setAlpha(isSelected ? 0.6f : 1f);
            image.setOnClickListener(v -> toggle(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }
    }
}
