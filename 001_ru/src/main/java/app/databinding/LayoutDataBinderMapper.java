/*
 * Maps each layout resource id in the table to a numbered code and, from that code plus the root
 * view's tag, builds the matching binding class. getDataBinder looks the id up in layoutIdToCode,
 * then passes the code to bindFirstGroup for codes 1 to 50 or to bindSecondGroup for codes 51 to
 * 100. Each case there checks the tag string before constructing its binding. getLayoutId goes the
 * other way, from a tag back to a layout id, and uses the same table to decide which ids it
 * accepts. The static table is filled once at class load and only read afterwards, so the layout
 * names, codes and switch cases must be kept in step by hand.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.NotificationSettingsBinding;
import app.ui.binding.MeasureFormBinding;
import app.ui.binding.MeasureInputBinding;
import app.ui.binding.ResultTextBinding;
import app.ui.binding.PatientListBinding;
import app.ui.binding.ImageBinding;
import app.ui.binding.HintTextBinding;
import app.ui.binding.ProfileFormBinding;
import app.ui.binding.TextBinding;
import app.ui.binding.CalendarBinding;
import app.ui.binding.LayoutLastRefreshV21Binding;
import app.ui.binding.CellCholestBinding;
import app.ui.binding.FragmentCholesterolBinding;
import app.ui.binding.LayoutMeasureHeaderBinding;
import app.ui.binding.CellDiaryBinding2;
import app.ui.binding.FragmentDiaryBinding;
import app.ui.binding.LayoutRecordsHeaderBinding2;
import app.ui.binding.CellDiaryItemBinding;
import app.ui.binding.FragmentDocumentsBinding;
import app.ui.binding.StepperitemDefaultBinding;
import app.ui.binding.CellDrugBinding2;
import app.ui.binding.FragmentDrugBinding;
import app.ui.binding.TimeslotsStepBinding;
import app.ui.binding.PinPadCellBinding;
import app.ui.binding.ListFabBinding;
import app.ui.binding.SpecialistFormBinding;
import app.ui.binding.ValueInputBinding;
import app.ui.binding.LpuInfoBinding;
import app.ui.binding.GraphScreenBinding;
import app.ui.binding.GlucoseItemBinding;
import app.ui.binding.MedicationItemBinding;
import app.ui.binding.SingleTextBinding;
import app.ui.binding.PatientBinding;
import app.ui.binding.PolBinding;
import app.ui.binding.DlpuBinding;
import app.ui.binding.PinCodeBinding;
import app.ui.binding.PressureItemBinding;
import app.ui.binding.EsiaWebBinding;
import app.ui.binding.PolicyFormBinding;
import app.ui.binding.ReceiptItemBinding;
import app.ui.binding.FeedbackFormBinding;
import app.ui.binding.PatientCardBinding;
import app.ui.binding.ProductItemBinding;
import app.ui.binding.RecyclerListBindingImpl;
import app.ui.binding.PolicyListBindingImpl;
import app.ui.binding.RecordDetailsBindingImpl;
import app.ui.binding.ListErrorFabBindingImpl;
import app.ui.binding.InputFieldsBindingImpl;
import app.ui.binding.SingleTextBindingImpl;
import app.ui.binding.MainNavigationBindingImpl;
import app.ui.binding.StepperBindingImpl;
import app.ui.binding.TitleTextBindingImpl;
import app.ui.binding.SupervisorFormBindingImpl;
import app.ui.binding.QueueListBindingImpl;
import app.ui.binding.CellTimeMeasureBinding;
import app.ui.binding.ActivityPolicyBinding;
import app.ui.binding.FragmentRecordListBinding;
import app.ui.binding.CellTimeRecordBinding2;
import app.ui.binding.ActivityQueueBinding;
import app.ui.binding.FragmentRecordRedirectBinding;
import app.ui.binding.CellTimeslotBinding;
import app.ui.binding.ActivityQueueProductsBinding;
import app.ui.binding.FragmentSecondStepRecordBinding;
import app.ui.binding.CellWaitlistBinding;
import app.ui.binding.ActivityQueueServersBinding;
import app.ui.binding.FragmentSpecialistsBinding;
import app.ui.binding.MonthYearPickerBinding;
import app.ui.binding.AppointmentBinding2;
import app.ui.binding.SpecialistListBinding;
import app.ui.binding.MainMenuBinding;
import app.ui.binding.MeasurementsBinding;
import app.ui.binding.ListBinding;
import app.ui.binding.LpuListBinding;

import ru.galmevia.android.R;

/**
 * Mapper subclass with no instance state; every answer comes only from the method arguments and
 * the shared static table.
 */
public class LayoutDataBinderMapper extends DataBinderMapper {
    /**
     * Maps layout resource id to dispatch code, 1 to 72. SparseIntArray.get returns 0 for a
     * missing key, so code 0 can never mark a real entry, and callers treat any value above 0 as
     * present. The initial capacity of 72 equals the number of entries put below; more entries
     * would only make the array grow.
     */
    private static final SparseIntArray layoutIdToCode = new SparseIntArray(72);

    static {
        // Codes run in alphabetical order of layout name with no gaps or repeats. Each code must
        // match the case label that builds its binding: renumbering here without moving the cases
        // would build the wrong class or throw for a valid tag. Putting the same layout id twice
        // would keep only the last code.
        layoutIdToCode.put(R.layout.activity_choose_subject, 1);
        layoutIdToCode.put(R.layout.activity_detaillpu, 2);
        layoutIdToCode.put(R.layout.activity_esia_auth, 3);
        layoutIdToCode.put(R.layout.activity_feedback, 4);
        layoutIdToCode.put(R.layout.activity_lifehelpers, 5);
        layoutIdToCode.put(R.layout.activity_measure, 6);
        layoutIdToCode.put(R.layout.activity_new_main_life_helper, 7);
        layoutIdToCode.put(R.layout.activity_patient, 8);
        layoutIdToCode.put(R.layout.activity_policy, 9);
        layoutIdToCode.put(R.layout.activity_queue, 10);
        layoutIdToCode.put(R.layout.activity_queue_products, 11);
        layoutIdToCode.put(R.layout.activity_queue_servers, 12);
        layoutIdToCode.put(R.layout.activity_record, 13);
        layoutIdToCode.put(R.layout.activity_schedule, 14);
        layoutIdToCode.put(R.layout.activity_supervisor, 15);
        layoutIdToCode.put(R.layout.activity_totals, 16);
        layoutIdToCode.put(R.layout.cell_cholest, 17);
        layoutIdToCode.put(R.layout.cell_diary, 18);
        layoutIdToCode.put(R.layout.cell_diary_item, 19);
        layoutIdToCode.put(R.layout.cell_drug, 20);
        layoutIdToCode.put(R.layout.cell_esia_keyboard, 21);
        layoutIdToCode.put(R.layout.cell_glucose, 22);
        layoutIdToCode.put(R.layout.cell_lpulist, 23);
        layoutIdToCode.put(R.layout.cell_medication, 24);
        layoutIdToCode.put(R.layout.cell_onlytext, 25);
        layoutIdToCode.put(R.layout.cell_patient, 26);
        layoutIdToCode.put(R.layout.cell_policy, 27);
        layoutIdToCode.put(R.layout.cell_pressure, 28);
        layoutIdToCode.put(R.layout.cell_queue, 29);
        layoutIdToCode.put(R.layout.cell_queue_product, 30);
        layoutIdToCode.put(R.layout.cell_record, 31);
        layoutIdToCode.put(R.layout.cell_schedule, 32);
        layoutIdToCode.put(R.layout.cell_stepper_time, 33);
        layoutIdToCode.put(R.layout.cell_time_measure, 34);
        layoutIdToCode.put(R.layout.cell_time_record, 35);
        layoutIdToCode.put(R.layout.cell_timeslot, 36);
        layoutIdToCode.put(R.layout.cell_waitlist, 37);
        layoutIdToCode.put(R.layout.dialog_month_select, 38);
        layoutIdToCode.put(R.layout.dialog_notification_type, 39);
        layoutIdToCode.put(R.layout.dialog_textview, 40);
        layoutIdToCode.put(R.layout.dialog_textview_lifehelpers, 41);
        layoutIdToCode.put(R.layout.fragment_calendar, 42);
        layoutIdToCode.put(R.layout.fragment_cholesterol, 43);
        layoutIdToCode.put(R.layout.fragment_diary, 44);
        layoutIdToCode.put(R.layout.fragment_documents, 45);
        layoutIdToCode.put(R.layout.fragment_drug, 46);
        // fragment_drug and fragment_drugs are separate entries with codes 46 and 47. Exact tag
        // equality in the cases keeps "layout/fragment_drug_0" from matching the other one.
        layoutIdToCode.put(R.layout.fragment_drugs, 47);
        layoutIdToCode.put(R.layout.fragment_first_step_record, 48);
        layoutIdToCode.put(R.layout.fragment_glucose, 49);
        // Code 50 is the last one handled by bindFirstGroup, since (50 - 1) / 50 = 0.
        layoutIdToCode.put(R.layout.fragment_graphs, 50);
        // Code 51 gives (51 - 1) / 50 = 1, so fragment_lpu and every entry after it goes to
        // bindSecondGroup.
        layoutIdToCode.put(R.layout.fragment_lpu, 51);
        layoutIdToCode.put(R.layout.fragment_main, 52);
        layoutIdToCode.put(R.layout.fragment_measure_switch, 53);
        layoutIdToCode.put(R.layout.fragment_pin_code, 54);
        layoutIdToCode.put(R.layout.fragment_policy, 55);
        layoutIdToCode.put(R.layout.fragment_policy_add_step_one, 56);
        layoutIdToCode.put(R.layout.fragment_policy_add_step_two, 57);
        layoutIdToCode.put(R.layout.fragment_pressure, 58);
        layoutIdToCode.put(R.layout.fragment_queue_create, 59);
        layoutIdToCode.put(R.layout.fragment_queue_list, 60);
        layoutIdToCode.put(R.layout.fragment_record_list, 61);
        layoutIdToCode.put(R.layout.fragment_record_redirect, 62);
        layoutIdToCode.put(R.layout.fragment_second_step_record, 63);
        layoutIdToCode.put(R.layout.fragment_specialists, 64);
        layoutIdToCode.put(R.layout.fragment_wait_list, 65);
        layoutIdToCode.put(R.layout.fragment_weight, 66);
        layoutIdToCode.put(R.layout.layout_ab_onlyimage_item, 67);
        // One code serves two tags. The layout-v21 resource variant and the default one share this
        // id, and bindSecondGroup picks between them by tag.
        layoutIdToCode.put(R.layout.layout_last_refresh, 68);
        layoutIdToCode.put(R.layout.layout_measure_header, 69);
        layoutIdToCode.put(R.layout.layout_records_header, 70);
        layoutIdToCode.put(R.layout.stepperitem_default, 71);
        // 72 is the highest code. Further layouts taking 73 up to 100 would still land in the
        // second group; above 100, getDataBinder's group check returns null for them.
        layoutIdToCode.put(R.layout.stepperitem_time, 72);
    }

    /**
     * Returns a fresh one-element list holding the data binding library's base adapters mapper, so
     * the framework consults that mapper alongside this one. A new list is built on every call.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * Binds a single root view. Unknown layouts give null, known layouts require a non-null tag,
     * and the code picks which group method runs. Example: fragment_main has code 52, and (52 - 1)
     * / 50 = 1, so bindSecondGroup checks the tag against "layout/fragment_main_0" and returns a
     * MainMenuBinding.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id absent from the table reads back as 0, so the test below sends it straight
        // to the final return null instead of throwing.
        int code = layoutIdToCode.get(layoutId);
        if (code > 0) {
            // The tag tells which variant of the layout was inflated; its value is compared only
            // inside the group methods.
            Object tag = view.getTag();
            if (tag != null) {
                // layouts are dispatched in groups of 50 codes
                int group = (code - 1) / 50;
                if (group == 0) {
                    // Codes 1 to 50 arrive here with the tag already known to be non-null.
                    return bindFirstGroup(component, view, code, tag);
                }
                // Any group other than 0 and 1, that is a code above 100, yields null rather than
                // an exception.
                if (group != 1) {
                    return null;
                }
                return bindSecondGroup(component, view, code, tag);
            }
            // A known layout whose root has no tag is an error, unlike an unknown layout, which
            // just gets null.
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    /**
     * Multi-root variant, which never builds a binding. It returns null when the array is null or
     * empty, when the layout is not in the table, or when the first view carries a tag. It throws
     * only when a known layout's first view has no tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Order of the checks matters. The null and length tests come before views[0], so a null
        // or empty array returns null instead of throwing on the index. Only the first view's tag
        // is looked at.
        if (views == null || views.length == 0 || layoutIdToCode.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        // Reached only when the first view of a known layout has a null tag.
        throw new RuntimeException("view must have a tag");
    }

    /**
     * A root tag "layout/<name>_0" (or "layout-v21/...") names its layout; 0 for a layout not in the table.
     */
    @Override
    public int getLayoutId(String tag) {
        // The name is cut from just after the first '/' up to the last '_', so tags with no '/',
        // or whose last '_' sits before the first '/', are rejected. Example:
        // "layout/fragment_main_0" has '/' at 6 and its last '_' at 20, giving substring(7, 20) =
        // "fragment_main". "layout-v21/layout_last_refresh_0" likewise gives
        // "layout_last_refresh".
        if (tag == null || tag.indexOf('/') < 0 || tag.lastIndexOf('_') < tag.indexOf('/')) {
            return 0;
        }
        // The try covers both the field lookup and the table check. Only
        // ReflectiveOperationException is caught, so other runtime exceptions from reflection
        // propagate to the caller.
        try {
            // The name is looked up as a static field of R.layout by reflection, and getInt(null)
            // reads its static int id. A name with no such field raises NoSuchFieldException and
            // ends in the catch; this includes the empty name cut from a tag like "layout/_0".
            int layoutId = R.layout.class.getField(tag.substring(tag.indexOf('/') + 1, tag.lastIndexOf('_'))).getInt(null);
            // A real layout id is still refused unless it is in the table, so tags of layouts this
            // mapper does not bind give 0, just like malformed ones.
            return layoutIdToCode.get(layoutId) > 0 ? layoutId : 0;
        } catch (ReflectiveOperationException e) {
            // Reflective failures such as a missing field or denied access collapse to 0, the same
            // answer as a malformed tag.
            return 0;
        }
    }

    /**
     * No binding here declares a variable, so BR holds only _all (0).
     */
    @Override
    public String convertBrIdToString(int localId) {
        // Any id other than 0 gives null.
        return localId == 0 ? "_all" : null;
    }

    /**
     * Builds bindings for codes 1 to 50. Each case accepts exactly one tag, "layout/" plus the
     * layout name plus "_0"; any other value throws IllegalArgumentException naming the layout and
     * the received tag. A tag that is not a String also throws, since the literal's equals returns
     * false for it. Only getDataBinder calls this, after checking the tag is non-null.
     */
    private final ViewDataBinding bindFirstGroup(DataBindingComponent component, View view, int code, Object tag) {
        switch (code) {
            // The class built need not share the layout's name: activity_choose_subject yields a
            // ListBinding. The pairing lives only in these cases and must be kept aligned with the
            // table's codes.
            case 1:
                if ("layout/activity_choose_subject_0".equals(tag)) {
                    return new ListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_choose_subject is invalid. Received: " + tag);
            case 2:
                if ("layout/activity_detaillpu_0".equals(tag)) {
                    return new DlpuBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_detaillpu is invalid. Received: " + tag);
            case 3:
                if ("layout/activity_esia_auth_0".equals(tag)) {
                    return new EsiaWebBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_esia_auth is invalid. Received: " + tag);
            case 4:
                if ("layout/activity_feedback_0".equals(tag)) {
                    return new FeedbackFormBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
            case 5:
                if ("layout/activity_lifehelpers_0".equals(tag)) {
                    return new RecyclerListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_lifehelpers is invalid. Received: " + tag);
            case 6:
                if ("layout/activity_measure_0".equals(tag)) {
                    return new ListErrorFabBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_measure is invalid. Received: " + tag);
            case 7:
                if ("layout/activity_new_main_life_helper_0".equals(tag)) {
                    return new MainNavigationBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_new_main_life_helper is invalid. Received: " + tag);
            // activity_patient builds SupervisorFormBindingImpl, while activity_supervisor at code
            // 15 builds PatientListBinding; class names do not predict which layout they go with.
            case 8:
                if ("layout/activity_patient_0".equals(tag)) {
                    return new SupervisorFormBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_patient is invalid. Received: " + tag);
            case 9:
                if ("layout/activity_policy_0".equals(tag)) {
                    return new ActivityPolicyBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_policy is invalid. Received: " + tag);
            case 10:
                if ("layout/activity_queue_0".equals(tag)) {
                    return new ActivityQueueBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_queue is invalid. Received: " + tag);
            case 11:
                if ("layout/activity_queue_products_0".equals(tag)) {
                    return new ActivityQueueProductsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_queue_products is invalid. Received: " + tag);
            case 12:
                if ("layout/activity_queue_servers_0".equals(tag)) {
                    return new ActivityQueueServersBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_queue_servers is invalid. Received: " + tag);
            case 13:
                if ("layout/activity_record_0".equals(tag)) {
                    return new AppointmentBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_record is invalid. Received: " + tag);
            case 14:
                if ("layout/activity_schedule_0".equals(tag)) {
                    return new MeasureFormBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_schedule is invalid. Received: " + tag);
            case 15:
                if ("layout/activity_supervisor_0".equals(tag)) {
                    return new PatientListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_supervisor is invalid. Received: " + tag);
            case 16:
                if ("layout/activity_totals_0".equals(tag)) {
                    return new ProfileFormBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_totals is invalid. Received: " + tag);
            case 17:
                if ("layout/cell_cholest_0".equals(tag)) {
                    return new CellCholestBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for cell_cholest is invalid. Received: " + tag);
            case 18:
                if ("layout/cell_diary_0".equals(tag)) {
                    return new CellDiaryBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for cell_diary is invalid. Received: " + tag);
            case 19:
                if ("layout/cell_diary_item_0".equals(tag)) {
                    return new CellDiaryItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for cell_diary_item is invalid. Received: " + tag);
            case 20:
                if ("layout/cell_drug_0".equals(tag)) {
                    return new CellDrugBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for cell_drug is invalid. Received: " + tag);
            case 21:
                if ("layout/cell_esia_keyboard_0".equals(tag)) {
                    return new PinPadCellBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for cell_esia_keyboard is invalid. Received: " + tag);
            case 22:
                if ("layout/cell_glucose_0".equals(tag)) {
                    return new GlucoseItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for cell_glucose is invalid. Received: " + tag);
            case 23:
                if ("layout/cell_lpulist_0".equals(tag)) {
                    return new LpuInfoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for cell_lpulist is invalid. Received: " + tag);
            case 24:
                if ("layout/cell_medication_0".equals(tag)) {
                    return new MedicationItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for cell_medication is invalid. Received: " + tag);
            // cell_onlytext builds SingleTextBinding, while cell_schedule at code 32 builds the
            // separate SingleTextBindingImpl class.
            case 25:
                if ("layout/cell_onlytext_0".equals(tag)) {
                    return new SingleTextBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for cell_onlytext is invalid. Received: " + tag);
            case 26:
                if ("layout/cell_patient_0".equals(tag)) {
                    return new PatientBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for cell_patient is invalid. Received: " + tag);
            case 27:
                if ("layout/cell_policy_0".equals(tag)) {
                    return new PolBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for cell_policy is invalid. Received: " + tag);
            case 28:
                if ("layout/cell_pressure_0".equals(tag)) {
                    return new PressureItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for cell_pressure is invalid. Received: " + tag);
            case 29:
                if ("layout/cell_queue_0".equals(tag)) {
                    return new ReceiptItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for cell_queue is invalid. Received: " + tag);
            case 30:
                if ("layout/cell_queue_product_0".equals(tag)) {
                    return new ProductItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for cell_queue_product is invalid. Received: " + tag);
            case 31:
                if ("layout/cell_record_0".equals(tag)) {
                    return new RecordDetailsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for cell_record is invalid. Received: " + tag);
            // This is not the same class as case 25's SingleTextBinding, though the names differ
            // only by the Impl suffix.
            case 32:
                if ("layout/cell_schedule_0".equals(tag)) {
                    return new SingleTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for cell_schedule is invalid. Received: " + tag);
            case 33:
                if ("layout/cell_stepper_time_0".equals(tag)) {
                    return new TitleTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for cell_stepper_time is invalid. Received: " + tag);
            case 34:
                if ("layout/cell_time_measure_0".equals(tag)) {
                    return new CellTimeMeasureBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for cell_time_measure is invalid. Received: " + tag);
            case 35:
                if ("layout/cell_time_record_0".equals(tag)) {
                    return new CellTimeRecordBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for cell_time_record is invalid. Received: " + tag);
            case 36:
                if ("layout/cell_timeslot_0".equals(tag)) {
                    return new CellTimeslotBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for cell_timeslot is invalid. Received: " + tag);
            case 37:
                if ("layout/cell_waitlist_0".equals(tag)) {
                    return new CellWaitlistBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for cell_waitlist is invalid. Received: " + tag);
            case 38:
                if ("layout/dialog_month_select_0".equals(tag)) {
                    return new MonthYearPickerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_month_select is invalid. Received: " + tag);
            case 39:
                if ("layout/dialog_notification_type_0".equals(tag)) {
                    return new NotificationSettingsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_notification_type is invalid. Received: " + tag);
            case 40:
                if ("layout/dialog_textview_0".equals(tag)) {
                    return new ResultTextBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_textview is invalid. Received: " + tag);
            case 41:
                if ("layout/dialog_textview_lifehelpers_0".equals(tag)) {
                    return new HintTextBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_textview_lifehelpers is invalid. Received: " + tag);
            case 42:
                if ("layout/fragment_calendar_0".equals(tag)) {
                    return new CalendarBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_calendar is invalid. Received: " + tag);
            case 43:
                if ("layout/fragment_cholesterol_0".equals(tag)) {
                    return new FragmentCholesterolBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_cholesterol is invalid. Received: " + tag);
            case 44:
                if ("layout/fragment_diary_0".equals(tag)) {
                    return new FragmentDiaryBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_diary is invalid. Received: " + tag);
            case 45:
                if ("layout/fragment_documents_0".equals(tag)) {
                    return new FragmentDocumentsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_documents is invalid. Received: " + tag);
            case 46:
                if ("layout/fragment_drug_0".equals(tag)) {
                    return new FragmentDrugBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_drug is invalid. Received: " + tag);
            case 47:
                if ("layout/fragment_drugs_0".equals(tag)) {
                    return new ListFabBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_drugs is invalid. Received: " + tag);
            case 48:
                if ("layout/fragment_first_step_record_0".equals(tag)) {
                    return new SpecialistFormBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_first_step_record is invalid. Received: " + tag);
            case 49:
                if ("layout/fragment_glucose_0".equals(tag)) {
                    return new ValueInputBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_glucose is invalid. Received: " + tag);
            // Last case of this group. Code 51 and above never arrive here, since getDataBinder
            // sends them to bindSecondGroup.
            case 50:
                if ("layout/fragment_graphs_0".equals(tag)) {
                    return new GraphScreenBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_graphs is invalid. Received: " + tag);
            // Reached only by a code outside 1 to 50, which getDataBinder's grouping does not pass
            // in. Calls from getDataBinder therefore always end in one of the cases above.
            default:
                return null;
        }
    }

    /**
     * Builds bindings for codes 51 to 72 under the same rule as bindFirstGroup: an exact tag
     * match, or IllegalArgumentException. The exception is layout_last_refresh, which accepts two
     * tags.
     */
    private final ViewDataBinding bindSecondGroup(DataBindingComponent component, View view, int code, Object tag) {
        switch (code) {
            // First code of the second group. A layout renumbered across the 50 boundary needs its
            // case moved to the other method as well, or it falls into that method's default and
            // gets null.
            case 51:
                if ("layout/fragment_lpu_0".equals(tag)) {
                    return new LpuListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_lpu is invalid. Received: " + tag);
            case 52:
                if ("layout/fragment_main_0".equals(tag)) {
                    return new MainMenuBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
            case 53:
                if ("layout/fragment_measure_switch_0".equals(tag)) {
                    return new MeasurementsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_measure_switch is invalid. Received: " + tag);
            case 54:
                if ("layout/fragment_pin_code_0".equals(tag)) {
                    return new PinCodeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_pin_code is invalid. Received: " + tag);
            case 55:
                if ("layout/fragment_policy_0".equals(tag)) {
                    return new PolicyListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_policy is invalid. Received: " + tag);
            case 56:
                if ("layout/fragment_policy_add_step_one_0".equals(tag)) {
                    return new PolicyFormBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_policy_add_step_one is invalid. Received: " + tag);
            case 57:
                if ("layout/fragment_policy_add_step_two_0".equals(tag)) {
                    return new PatientCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_policy_add_step_two is invalid. Received: " + tag);
            case 58:
                if ("layout/fragment_pressure_0".equals(tag)) {
                    return new InputFieldsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_pressure is invalid. Received: " + tag);
            case 59:
                if ("layout/fragment_queue_create_0".equals(tag)) {
                    return new StepperBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_queue_create is invalid. Received: " + tag);
            case 60:
                if ("layout/fragment_queue_list_0".equals(tag)) {
                    return new QueueListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_queue_list is invalid. Received: " + tag);
            case 61:
                if ("layout/fragment_record_list_0".equals(tag)) {
                    return new FragmentRecordListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_record_list is invalid. Received: " + tag);
            case 62:
                if ("layout/fragment_record_redirect_0".equals(tag)) {
                    return new FragmentRecordRedirectBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_record_redirect is invalid. Received: " + tag);
            case 63:
                if ("layout/fragment_second_step_record_0".equals(tag)) {
                    return new FragmentSecondStepRecordBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_second_step_record is invalid. Received: " + tag);
            case 64:
                if ("layout/fragment_specialists_0".equals(tag)) {
                    return new FragmentSpecialistsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_specialists is invalid. Received: " + tag);
            case 65:
                if ("layout/fragment_wait_list_0".equals(tag)) {
                    return new SpecialistListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_wait_list is invalid. Received: " + tag);
            case 66:
                if ("layout/fragment_weight_0".equals(tag)) {
                    return new MeasureInputBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_weight is invalid. Received: " + tag);
            case 67:
                if ("layout/layout_ab_onlyimage_item_0".equals(tag)) {
                    return new ImageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_ab_onlyimage_item is invalid. Received: " + tag);
            // Two tags map to two classes for this one code; the exception below is thrown only
            // when neither matches.
            case 68:
                // The tag from the layout-v21 resource variant builds LayoutLastRefreshV21Binding.
                // Because both variants share one layout id, only the tag tells them apart.
                if ("layout-v21/layout_last_refresh_0".equals(tag)) {
                    return new LayoutLastRefreshV21Binding(component, view);
                }
                // The default-folder variant of the same layout builds TextBinding instead.
                if ("layout/layout_last_refresh_0".equals(tag)) {
                    return new TextBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_last_refresh is invalid. Received: " + tag);
            case 69:
                if ("layout/layout_measure_header_0".equals(tag)) {
                    return new LayoutMeasureHeaderBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_measure_header is invalid. Received: " + tag);
            case 70:
                if ("layout/layout_records_header_0".equals(tag)) {
                    return new LayoutRecordsHeaderBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_records_header is invalid. Received: " + tag);
            case 71:
                if ("layout/stepperitem_default_0".equals(tag)) {
                    return new StepperitemDefaultBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for stepperitem_default is invalid. Received: " + tag);
            // Highest code in the table; any entry added after it needs a case added to this
            // method.
            case 72:
                if ("layout/stepperitem_time_0".equals(tag)) {
                    return new TimeslotsStepBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for stepperitem_time is invalid. Received: " + tag);
            // Reached only by a code from 73 to 100, none of which the table holds, so it returns
            // null rather than throwing.
            default:
                return null;
        }
    }
}
