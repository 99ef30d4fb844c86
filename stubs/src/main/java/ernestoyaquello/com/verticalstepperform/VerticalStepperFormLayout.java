// Stand-in for vertical-stepper-form's VerticalStepperFormLayout (com.ernestoyaquello.stepperform, not served by any
// registry): a vertical form of numbered steps, one open at a time. A step shows its header (number and title), the
// content the screen made for it and a "Далее" button that opens the next step once the screen has marked the step
// completed; the header of a step whose steps before it are all completed opens it again. The last step, added by the
// form, confirms: its button calls sendData. Labels are Russian, the language of the app that uses it.
package ernestoyaquello.com.verticalstepperform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ernestoyaquello.com.verticalstepperform.interfaces.VerticalStepperForm;

public class VerticalStepperFormLayout extends LinearLayout {
    private VerticalStepperForm form;
    private String[] titles;
    private boolean[] completed;
    private int activeStep;
    private int primaryColor = Color.BLUE;
    private int primaryDarkColor = Color.DKGRAY;
    private boolean materialDesignInDisabledSteps;
    private final List<TextView> headers = new ArrayList<>();
    private final List<View> bodies = new ArrayList<>();
    private final List<TextView> errors = new ArrayList<>();
    private final List<Button> buttons = new ArrayList<>();
    private Button previous, next;

    public VerticalStepperFormLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public VerticalStepperFormLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setStepAsCompleted(int stepNumber) {
        completed[stepNumber] = true;
        errors.get(stepNumber).setVisibility(GONE);
        refresh();
    }

    /** The step is to be done again; a non-empty message is shown under its content. */
    public void setStepAsUncompleted(int stepNumber, String errorMessage) {
        completed[stepNumber] = false;
        errors.get(stepNumber).setText(errorMessage);
        errors.get(stepNumber).setVisibility(errorMessage == null || errorMessage.isEmpty() ? GONE : VISIBLE);
        refresh();
    }

    /** Opens the step if every step before it is completed. */
    public void goToStep(int stepNumber, boolean smoothScroll) {
        // The smoothScroll flag is ignored and nothing scrolls in this stub, while the library
        // scrolls its form to the step it opens.
        if (stepNumber < 0 || stepNumber >= titles.length || !reachable(stepNumber)) return;
        activeStep = stepNumber;
        refresh();
        form.onStepOpening(stepNumber);
    }

    private boolean reachable(int stepNumber) {
        for (int i = 0; i < stepNumber; i++) {
            if (!completed[i]) return false;
        }
        return true;
    }

    private void refresh() {
        for (int i = 0; i < titles.length; i++) {
            boolean last = i == titles.length - 1;
            headers.get(i).setText((completed[i] ? "✓" : String.valueOf(i + 1)) + "  " + titles[i]);
            headers.get(i).setTextColor(reachable(i) ? primaryColor : Color.GRAY);
            headers.get(i).setAlpha(reachable(i) || materialDesignInDisabledSteps ? 1f : 0.3f);
            bodies.get(i).setVisibility(i == activeStep ? VISIBLE : GONE);
            buttons.get(i).setEnabled(last ? reachable(i) : completed[i]);
        }
        if (previous != null) {
            previous.setEnabled(activeStep > 0);
            next.setEnabled(activeStep < titles.length - 1 && completed[activeStep]);
        }
    }

    private void init(Builder builder) {
        form = builder.form;
        primaryColor = builder.primaryColor;
        primaryDarkColor = builder.primaryDarkColor;
        materialDesignInDisabledSteps = builder.materialDesignInDisabledSteps;
        titles = new String[builder.steps.length + 1];
        System.arraycopy(builder.steps, 0, titles, 0, builder.steps.length);
        titles[builder.steps.length] = "Подтверждение";
        completed = new boolean[titles.length];
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int step = i;
            TextView header = new TextView(getContext());
            header.setPadding(0, 24, 0, 24);
            header.setOnClickListener(v -> goToStep(step, true));
            LinearLayout body = new LinearLayout(getContext());
            body.setOrientation(VERTICAL);
            if (i < builder.steps.length) {
                View content = form.createStepContentView(i);
                if (content != null) body.addView(content);
            }
            TextView error = new TextView(getContext());
            error.setTextColor(Color.RED);
            error.setVisibility(GONE);
            body.addView(error);
            Button button = new Button(getContext());
            button.setText(i < builder.steps.length ? "Далее" : "Подтвердить");
            button.setTextColor(primaryDarkColor);
            button.setOnClickListener(v -> {
                if (step < builder.steps.length) goToStep(step + 1, true);
                else form.sendData();
            });
            body.addView(button);
            addView(header);
            addView(body);
            headers.add(header);
            bodies.add(body);
            errors.add(error);
            buttons.add(button);
        }
        if (builder.displayBottomNavigation) {
            LinearLayout navigation = new LinearLayout(getContext());
            previous = new Button(getContext());
            previous.setText("▲");
            previous.setOnClickListener(v -> goToStep(activeStep - 1, true));
            next = new Button(getContext());
            next.setText("▼");
            next.setOnClickListener(v -> goToStep(activeStep + 1, true));
            navigation.addView(previous);
            navigation.addView(next);
            addView(navigation);
        }
        activeStep = 0;
        refresh();
        form.onStepOpening(0);
    }

    public static class Builder {
        private final VerticalStepperFormLayout layout;
        private final String[] steps;
        private final VerticalStepperForm form;
        private int primaryColor = Color.BLUE;
        private int primaryDarkColor = Color.DKGRAY;
        private boolean displayBottomNavigation = true;
        private boolean materialDesignInDisabledSteps;

        private Builder(VerticalStepperFormLayout layout, String[] steps, VerticalStepperForm form) {
            this.layout = layout;
            this.steps = steps;
            this.form = form;
        }

        public static Builder newInstance(VerticalStepperFormLayout layout, String[] steps, VerticalStepperForm form, Activity activity) {
            return new Builder(layout, steps, form);
        }

        public Builder primaryColor(int color) {
            primaryColor = color;
            return this;
        }

        public Builder primaryDarkColor(int color) {
            primaryDarkColor = color;
            return this;
        }

        public Builder displayBottomNavigation(boolean display) {
            displayBottomNavigation = display;
            return this;
        }

        public Builder materialDesignInDisabledSteps(boolean material) {
            materialDesignInDisabledSteps = material;
            return this;
        }

        public void init() {
            layout.init(this);
        }
    }
}
