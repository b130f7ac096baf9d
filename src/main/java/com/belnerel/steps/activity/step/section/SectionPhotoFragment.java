/*
 * Shows a step's photos as a three-column grid in which the user can open any photo in a viewer or
 * delete it, and keeps the step's stored photo Documents in line with the grid. bindLabel builds
 * the grid and its adapter, addPhotos appends paths to it, and saveStepPhotos compares the
 * adapter's paths with the step's current photos. The adapter is null until bindLabel has run, so
 * addPhotos and saveStepPhotos do nothing before then. Deleting the last photo calls
 * removeListener.remove().
 */
package com.belnerel.steps.activity.step.section;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.activity.CustomGridView;
import com.belnerel.steps.custom.activity.GridPhotoAddAdapter;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.service.DocumentService;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.ArrayList;
import java.util.List;

public class SectionPhotoFragment extends SectionFragment {
    private GridPhotoAddAdapter adapter;

    @Override
    public void bindLabel() {
        super.bindLabel();
        setupPhotoGrid();
    }

    /**
     * Copies the adapter's paths in display order for the photo viewer, and returns null when the
     * grid has not been built yet.
     */
    private String[] getPhotoPaths() {
        String[] paths = null;
        if (adapter != null) {
            paths = new String[adapter.getCount()];
            for (int i = 0; i < adapter.getCount(); i++) {
                paths[i] = adapter.getItem(i);
            }
        }
        return paths;
    }

    private void setupPhotoGrid() {
        final Context context = getActivity();
        setLabel(R.string.picture);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        GridView gridView = new CustomGridView(context);
        gridView.setLayoutParams(params);

        adapter = new GridPhotoAddAdapter(context,
                R.layout.item_photo_add_grid);
        adapter.setOnDeleteButtonClickListener(new GridPhotoAddAdapter.OnDeleteButtoClickListener() {
            @Override
            public void onDeleteClick(int position) {
                // Removes the entry at the tapped position; removeListener fires only when that
                // leaves the grid with no photos.
                adapter.remove(adapter.getItem(position));
                if (adapter.getCount() == 0) {
                    removeListener.remove();
                }
            }
        });
        gridView.setAdapter(adapter);
        gridView.setBackgroundColor(getResources().getColor(R.color.white));
        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The full path array and the tapped index go together, so the viewer opens on the
                // tapped photo but can page through all of them.
                ImageUtils.openPhotoViewer(context, getPhotoPaths(), i);
            }
        });
        addView(gridView, false);
    }

    /**
     * Has no effect before bindLabel has created the adapter.
     */
    public void addPhotos(List<String> paths) {
        if (adapter != null) {
            adapter.addAll(paths);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs only for a step with a non-null id, and works in two passes: current documents with no
     * matching grid path are marked deleted, then grid paths with no matching document become new
     * Documents.
     */
    public void saveStepPhotos(Step step) {
        if (adapter != null && step != null && step.getId() != null) {
            List<Document> delete = new ArrayList<Document>();
            List<Document> docs = step.currentPhotos();
            boolean found = false;
            if (docs != null) {
                for (Document doc : docs) {
                    found = false;
                    for (int i = 0; i < adapter.getCount(); i++) {
                        String item = adapter.getItem(i);
                        // A path matches a document when it equals either its stored name or its
                        // URL. For example, with grid ["a.jpg"] and documents a.jpg and b.jpg,
                        // b.jpg is marked deleted and a.jpg is kept.
                        if (item.equals(doc.getStoredName()) || item.equals(doc.getUrl())) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        doc.markDeleted();
                        delete.add(doc);
                    }
                }
                if (delete.size() > 0) {
                    // The unmatched documents leave docs here, so the second pass searches only
                    // the kept ones.
                    docs.removeAll(delete);
                }
            }
            // Continuing the example, a grid path "c.jpg" with no document becomes a new "Photo"
            // document linked to the step and saved with saveWithTime.
            for (int i = 0; i < adapter.getCount(); i++) {
                found = false;
                if (docs != null) {
                    for (Document doc : docs) {
                        String item = adapter.getItem(i);
                        if (item.equals(doc.getStoredName()) || item.equals(doc.getUrl())) {
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    String item = adapter.getItem(i);
                    Document document = new Document();
                    document.setStoredName(item);
                    // The original name is derived from the path by DocumentService rather than
                    // taken from the grid.
                    document.setOriginalName(DocumentService.getInstance().getFileName(item));
                    document.setContentType("Photo");
                    document.setStepOfPhotos(step);
                    document.saveWithTime();
                }

            }
        }
    }

    /**
     * Marks every current photo of a step with an id as deleted; a null step, a null id or an
     * empty photo list changes nothing.
     */
    public static void markStepPhotosDeleted(Step step) {
        if (step != null && step.getId() != null) {
            List<Document> docs = step.currentPhotos();
            if (BasicUtils.judgeNotNull(docs)) {
                for (Document doc : docs) {
                    doc.markDeleted();
                }
            }
        }
    }
}
