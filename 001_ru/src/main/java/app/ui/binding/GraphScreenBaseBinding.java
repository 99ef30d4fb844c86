/*
 * Holds the views of a graph screen as public final fields. These are a measure selector with a
 * spinner and a date range icon, a combined chart with its progress bar, and two constraint-layout
 * blocks. One block is for a heart index and one for weight, and each has text, a progress bar and
 * an error text. A subclass constructor sets every field once from the views it finds in the
 * inflated layout, and nothing here updates them later.
 */
package app.ui.binding;

import android.view.View;

import ru.galmevia.android.widget.TypefacedTextView;

public abstract class GraphScreenBaseBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final android.widget.ImageView dateRangeIcon;
    public final android.widget.ProgressBar graphProgress;
    public final android.widget.Spinner graphSpinner;
    /**
     * ConstraintLayout guidelines are invisible anchors that other views are constrained to; they
     * show no content.
     */
    public final androidx.constraintlayout.widget.Guideline guidelineHeart1;
    public final androidx.constraintlayout.widget.Guideline guidelineHeart2;
    public final androidx.constraintlayout.widget.Guideline guidelineWeight1;
    public final androidx.constraintlayout.widget.ConstraintLayout heartCL;
    public final TypefacedTextView heartErrorTV;
    public final TypefacedTextView heartIndexTV;
    public final android.widget.ProgressBar heartProgress;
    /**
     * heartTextTV and weightIndexTV are AppCompatTextView rather than TypefacedTextView like the
     * other labels, so code that casts them to the typefaced type would throw.
     */
    public final androidx.appcompat.widget.AppCompatTextView heartTextTV;
    public final TypefacedTextView heartTitleTV;
    /**
     * Chart view from the MPAndroidChart library, which draws bar, line and other data sets
     * together on one set of axes.
     */
    public final com.github.mikephil.charting.charts.CombinedChart lifehelperGraph;
    public final android.widget.RelativeLayout selectMeasureRL;
    public final androidx.constraintlayout.widget.ConstraintLayout weightCL;
    public final TypefacedTextView weightErrorTV;
    public final androidx.appcompat.widget.AppCompatTextView weightIndexTV;
    public final android.widget.ProgressBar weightProgress;
    public final TypefacedTextView weightTV;

    /**
     * Parameters come in alphabetical order of field name, from dateRangeIcon to weightTV, and a
     * subclass must pass the views in that order.
     */
    protected GraphScreenBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView dateRangeIcon
        , android.widget.ProgressBar graphProgress
        , android.widget.Spinner graphSpinner
        , androidx.constraintlayout.widget.Guideline guidelineHeart1
        , androidx.constraintlayout.widget.Guideline guidelineHeart2
        , androidx.constraintlayout.widget.Guideline guidelineWeight1
        , androidx.constraintlayout.widget.ConstraintLayout heartCL
        , TypefacedTextView heartErrorTV
        , TypefacedTextView heartIndexTV
        , android.widget.ProgressBar heartProgress
        , androidx.appcompat.widget.AppCompatTextView heartTextTV
        , TypefacedTextView heartTitleTV
        , com.github.mikephil.charting.charts.CombinedChart lifehelperGraph
        , android.widget.RelativeLayout selectMeasureRL
        , androidx.constraintlayout.widget.ConstraintLayout weightCL
        , TypefacedTextView weightErrorTV
        , androidx.appcompat.widget.AppCompatTextView weightIndexTV
        , android.widget.ProgressBar weightProgress
        , TypefacedTextView weightTV
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateRangeIcon = dateRangeIcon;
        this.graphProgress = graphProgress;
        this.graphSpinner = graphSpinner;
        this.guidelineHeart1 = guidelineHeart1;
        this.guidelineHeart2 = guidelineHeart2;
        this.guidelineWeight1 = guidelineWeight1;
        this.heartCL = heartCL;
        this.heartErrorTV = heartErrorTV;
        this.heartIndexTV = heartIndexTV;
        this.heartProgress = heartProgress;
        this.heartTextTV = heartTextTV;
        this.heartTitleTV = heartTitleTV;
        this.lifehelperGraph = lifehelperGraph;
        this.selectMeasureRL = selectMeasureRL;
        this.weightCL = weightCL;
        this.weightErrorTV = weightErrorTV;
        this.weightIndexTV = weightIndexTV;
        this.weightProgress = weightProgress;
        this.weightTV = weightTV;
    }
}
