/*
 * Renders one section of a step's detail screen: an icon plus content chosen by a type number
 * fixed at construction. initView picks the icon and builds the matching content view, which is a
 * text view for most types, a checklist, an expense view, or nothing for photos. The setData
 * overloads then fill whichever view that type created. An overload has no effect when its target
 * view was not built for this type or its input is empty. Taps on the text view pass the stored
 * link, document or shown text to CommonUtils and DocumentService helpers.
 */
package com.belnerel.steps.custom.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.model.local.Expense;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.transientObject.CheckListItem;
import com.belnerel.steps.model.transientObject.Link;
import com.belnerel.steps.service.DocumentService;
import com.belnerel.steps.service.ExpenseService;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.List;

/**
 * 详情页面的各个Section，包括Address, Phone,
 * Alert,date, photo, notes,attachment, link, checklist, expense
 */
public class StepDetailSectionView extends LinearLayout {
    @InjectView(R.id.iv_section)
    ImageView ivSection;
    @InjectView(R.id.ll_section_content)
    LinearLayout llContent;

    /**
     * Only the views created for the current type are non-null, and the guards in each setData
     * overload rely on this.
     */
    private ExpenseDetailSectionView expenseView;
    private TextView textView;
    private StepDetailCheckList checkListView;
    /**
     * Stays 2 for the AttributeSet constructor, which has no type argument, so such sections take
     * the default notes branch.
     */
    private int viewType = 2;//falls through to the notes section
    /**
     * Document, flag and link are kept so the click listeners built in initView can read them
     * later. Until setData stores them they are null, and those taps do nothing.
     */
    private Document document;
    private boolean documentFlag;
    private Link link;

    public StepDetailSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StepDetailSectionView(Context context, int type) {
        super(context);
        // Must be assigned before initView, whose switch reads it.
        viewType = type;
        initView(context);
    }

    /**
     * 用于Notes等仅包含一个文本框的Section的呈现
     * @param text: 文字内容
     */
    public void setData(String text) {
        // Text failing BasicUtils.judgeNotNull leaves the current text in place.
        if(textView != null && BasicUtils.judgeNotNull(text)) {
            textView.setText(text);
        }
    }

    //CheckList
    public void setData(List<CheckListItem> itemList, Step step) {
        // Forwards only in a checklist section. The checklist needs the step to save its changes.
        if(checkListView !=null && BasicUtils.judgeNotNull(itemList)) {
            checkListView.setData(itemList, step, getContext());
        }
    }

    /**
     * 用于Attachments的呈现，查看附件
     * @param document: 附件详情
     */
    public void setData(Document document, boolean flag) {
        // The flag is stored and later handed to DocumentService.openDocument when the name is
        // tapped.
        if(textView != null && document!=null) {
            documentFlag = flag;
            this.document = document;
            textView.setText(this.document.getOriginalName());
        }
    }

    //Link
    public void setData(Link link) {
        if(textView!=null && link!=null) {
            textView.setText(link.getTitle());
            this.link = link;
        }
    }

    //Expense
    public void setData(List<Expense> expenseList) {
        // Shows only one total, formatted by ExpenseService over the whole list, not individual
        // rows.
        if(expenseView !=null && BasicUtils.judgeNotNull(expenseList)) {
            expenseView.setAmount(ExpenseService.getInstance().formatTotals(expenseList));
        }
    }

    /**
     * Adds a new three-column grid of the step's photos to the content, and each call appends
     * another grid. A step with a null id, or a null photo list, returns before anything is added.
     * Tapping cell n opens the viewer for this step at position n, which follows the order of the
     * paths returned by getImagePaths.
     */
    public void loadPhotos(final Step step, boolean flag) {
        if(step == null || step.getId() == null) {
            return;
        }
        List<Document> photos = step.photos(step.getRowStatus());
        if(photos == null) {
            return;
        }
        final Context context = getContext();
        final String[] photosPath = DocumentService.getInstance().getImagePaths(photos, context);
        LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final GridView gridView = new CustomGridView(context);
        gridView.setLayoutParams(pm);
        final ArrayAdapter<String> adapter = new GridPhotoAdapter(context, R.layout.item_photo_grid);
        gridView.setAdapter(adapter);
        gridView.setBackgroundColor(context.getResources().getColor(R.color.white));
        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageUtils.openPhotoViewerByStep(context, step.getId(), position);
            }
        });
        // Paths are added after the grid is attached. ArrayAdapter.add notifies the grid of each
        // change by default.
        llContent.addView(gridView);
        for(String pathTemp:photosPath) {
            adapter.add(pathTemp);
        }
    }

    private void initView(final Context context) {
        // Inflation and injection come first because the switch below uses ivSection and
        // llContent.
        ButterKnife.inject(this, LayoutInflater.from(getContext()).inflate(R.layout.section_step_detail_view,this));
        IconicFontDrawable svgDrawable = new IconicFontDrawable(context);
        svgDrawable.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));
        switch (viewType) {
            // Plain text sections such as alert and date get the detail text color and no click
            // action.
            case 8: //alert
                textView = new TextView(context);
                textView.setTextColor(getResources().getColor(R.color.STEP_DETAIL_TEXT_COLOR));
                svgDrawable.setIcon(StepIcon.ALARM);
                break;
            case 1: //date
                textView = new TextView(context);
                textView.setTextColor(getResources().getColor(R.color.STEP_DETAIL_TEXT_COLOR));
                svgDrawable.setIcon(StepIcon.CLOCK);
                break;
            case 6: //address
                textView = new TextView(context);
                textView.setTextColor(getResources().getColor(R.color.STEP_ORANGE));
                // Reads the text at tap time, so openMap receives whatever setData last displayed.
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.getInstance().openMap(context, textView.getText().toString());
                    }
                });
                svgDrawable.setIcon(StepIcon.LOCATION);
                break;
            case 7: //phone
                textView = new TextView(context);
                textView.setTextColor(getResources().getColor(R.color.STEP_ORANGE));
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.getInstance().callPhone(context, textView.getText().toString());
                    }
                });
                svgDrawable.setIcon(StepIcon.TELPHONE);
                break;
            case 5: //link
                textView = new TextView(context);
                textView.setTextColor(getResources().getColor(R.color.STEP_ORANGE));
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Before setData(Link) runs, link is null and the tap is ignored.
                        if(link!=null)
                            CommonUtils.getInstance().openUrl(context, link.getUrl());
                    }
                });
                svgDrawable.setIcon(StepIcon.LINK);
                break;
            case 3: //check list
                // Only checklist and expense sections change the icon's gravity. The cast assumes
                // this view's LinearLayout params.
                LayoutParams pm = (LayoutParams) ivSection.getLayoutParams();
                pm.gravity = Gravity.START;
                ivSection.setLayoutParams(pm);
                checkListView = new StepDetailCheckList(context);
                llContent.addView(checkListView);
                svgDrawable.setIcon(StepIcon.CHECK_LIST);
                break;
            case 10: //attachment
                textView = new TextView(context);
                textView.setTextColor(getResources().getColor(R.color.STEP_ORANGE));
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(document!=null) {
                            String filePath = DocumentService.getInstance().openDocument(context, document, documentFlag);
                            // A null path skips openFile.
                            if(filePath != null) {
                                UIHelper.getInstance().openFile(context, filePath);
                            }
                        }
                    }
                });
                svgDrawable.setIcon(StepIcon.ATTACHMENT);
                break;
            // Photo sections build no content here. loadPhotos adds the grid later.
            case 4: //photo
                svgDrawable.setIcon(StepIcon.PHOTO);
                break;
            case 9: //expense
                LayoutParams pmExpense = (LayoutParams) ivSection.getLayoutParams();
                pmExpense.gravity = Gravity.START;
                ivSection.setLayoutParams(pmExpense);
                expenseView = new ExpenseDetailSectionView(context);
                svgDrawable.setIcon(StepIcon.EXPENSE);
                llContent.addView(expenseView);
                break;
            // Covers type 2 and any unlisted number, giving notes text with 1.5x line spacing.
            default :
                textView = new TextView(context);
                textView.setTextColor(getResources().getColor(R.color.STEP_DETAIL_TEXT_COLOR));
                textView.setLineSpacing(0, 1.5f);
                svgDrawable.setIcon(StepIcon.NOTES);
                break;
        }
        // Only types that created a text view reach this. Checklist, expense and photo sections
        // skip it.
        if(textView !=null) {
            LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.CENTER_VERTICAL;
            textView.setLayoutParams(param);
            llContent.addView(textView);
        }
        ivSection.setBackground(svgDrawable);
    }
}
