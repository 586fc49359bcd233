/*
 * Shows a four-digit odometer value with an up and a down button for each digit, and can show a
 * second reference row with a starting value and unit labels beneath it. onCreateView inflates the
 * layout, and initViews looks up every view, binds the click handlers and applies the font; the
 * public setters use those fields, so they only work after that. Each click goes straight to the
 * hosting Activity through OnTuneListener, which onAttach requires and onDetach clears. Clicks
 * never change the shown digits; they change only when setDigits or setDigitsWithReference is
 * called. The reference row is shown or hidden by changing layout weights.
 */
package regularity.odometer.View.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.porto.bontempo.regularity.odometer.demo.R;

import regularity.odometer.View.CustomViews.ArrowDownButton;
import regularity.odometer.View.CustomViews.ArrowUpButton;
import regularity.odometer.View.CustomViews.AutoResizableTextView;
import regularity.odometer.format.OdometerMath;

/**
 * A simple {@link Fragment} subclass.
 */
public class TunableOdometerFragment extends Fragment {

    /**
     * Asset path read by applyTypeface on every view creation; createFromAsset throws if the file
     * is missing from assets.
     */
    private final String fontPath = "fonts/Roboto-Black.ttf";
    private View rootView;
    /**
     * Top row: the value being tuned, one view per decimal place from thousands down to units.
     */
    private AutoResizableTextView thousandDigitView;
    private AutoResizableTextView hundredDigitView;
    private AutoResizableTextView dozenDigitView;
    private AutoResizableTextView unitDigitView;
    /**
     * Second row: the reference value, filled only by setDigitsWithReference.
     */
    private AutoResizableTextView referenceThousandView;
    private AutoResizableTextView referenceHundredView;
    private AutoResizableTextView referenceDozenView;
    private AutoResizableTextView referenceUnitView;
    /**
     * Unit labels under the reference row; setReferenceWeight gives them the same weight as the
     * reference digits.
     */
    private AutoResizableTextView referenceKmLabel;
    private AutoResizableTextView referenceHmLabel;
    private AutoResizableTextView referenceDmLabel;
    private AutoResizableTextView referenceMLabel;
    /**
     * One up and one down button per digit; setButtonsEnabled switches all eight together.
     */
    private ArrowUpButton addUnitButton;
    private ArrowDownButton removeUnitButton;
    private ArrowUpButton addDozenButton;
    private ArrowDownButton removeDozenButton;
    private ArrowUpButton addHundredButton;
    private ArrowDownButton removeHundredButton;
    private ArrowUpButton addThousandButton;
    private ArrowDownButton removeThousandButton;
    /**
     * Held only for the caller through setCurrentColor and getCurrentColor; no code in this class
     * reads it, so it does not follow button clicks or setDigits.
     */
    private int currentColor;
    /**
     * The hosting Activity, set in onAttach and cleared in onDetach; every button handler forwards
     * to it.
     */
    private OnTuneListener listener;
    /**
     * Row holding the four unit labels, made visible or GONE by setReferenceWeight.
     */
    LinearLayout labelsLayout;


    /**
     * Android recreates fragments through this no-argument constructor, so values must arrive
     * through the setters, not through constructor arguments.
     */
    public TunableOdometerFragment() {
        // Required empty public constructor
    }

    /**
     * Used by enableButtons and disableButtons, so both only work once findViews has bound the
     * buttons.
     */
    private void setButtonsEnabled(boolean enabled) {
        addThousandButton.setEnabled(enabled);
        addHundredButton.setEnabled(enabled);
        addDozenButton.setEnabled(enabled);
        addUnitButton.setEnabled(enabled);
        removeThousandButton.setEnabled(enabled);
        removeHundredButton.setEnabled(enabled);
        removeDozenButton.setEnabled(enabled);
        removeUnitButton.setEnabled(enabled);
    }

    /**
     * Gives the four reference digits and four labels the same LinearLayout weight: 1 from
     * showReferenceRow gives each an equal share of spare space, and 0 from hideReferenceRow takes
     * that share away. The weights are changed on the existing LayoutParams in place.
     */
    private void setReferenceWeight(int weight) {
        ((LinearLayout.LayoutParams) referenceThousandView.getLayoutParams()).weight = weight;
        ((LinearLayout.LayoutParams) referenceHundredView.getLayoutParams()).weight = weight;
        ((LinearLayout.LayoutParams) referenceDozenView.getLayoutParams()).weight = weight;
        ((LinearLayout.LayoutParams) referenceUnitView.getLayoutParams()).weight = weight;
        // Any positive weight shows the labels row; zero or a negative weight hides it with GONE,
        // so it takes no space.
        if(weight > 0)
        {
            labelsLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            labelsLayout.setVisibility(View.GONE);
        }

        // The casts require each label's parent to be a LinearLayout; any other parent raises
        // ClassCastException.
        LinearLayout.LayoutParams kmLayout = (LinearLayout.LayoutParams) referenceKmLabel.getLayoutParams();
        LinearLayout.LayoutParams hmLayout = (LinearLayout.LayoutParams) referenceHmLabel.getLayoutParams();
        LinearLayout.LayoutParams dmLayout = (LinearLayout.LayoutParams) referenceDmLabel.getLayoutParams();
        LinearLayout.LayoutParams mLayout = (LinearLayout.LayoutParams) referenceMLabel.getLayoutParams();
        kmLayout.weight = weight;
        hmLayout.weight = weight;
        dmLayout.weight = weight;
        mLayout.weight = weight;
    }

    /**
     * Runs on every onCreateView, so the fields always point at the views of the most recently
     * inflated layout.
     */
    private void initViews() {
        findDigitViews();
        findViews();
    }

    private void findViews() {
        bindAddUnitButton();
        bindRemoveUnitButton();
        bindAddDozenButton();
        bindRemoveDozenButton();
        bindAddHundredButton();
        bindRemoveHundredButton();
        bindAddThousandButton();
        bindRemoveThousandButton();
        findReferenceLabels();
        findLabelsLayout();
        // Must come after findDigitViews, since it sets the font on the digit fields that method
        // fills.
        applyTypeface();
    }

    private void findLabelsLayout() {
        labelsLayout = (LinearLayout) rootView.findViewById(R.id.labels_layout);
    }

    /**
     * These labels only have their weight changed; applyTypeface skips them, so they keep the
     * layout's own font.
     */
    private void findReferenceLabels() {
        referenceKmLabel = (AutoResizableTextView) rootView.findViewById(R.id.reference_km_label);
        referenceHmLabel = (AutoResizableTextView) rootView.findViewById(R.id.reference_hm_label);
        referenceDmLabel = (AutoResizableTextView) rootView.findViewById(R.id.reference_dm_label);
        referenceMLabel = (AutoResizableTextView) rootView.findViewById(R.id.reference_m_label);
    }

    private void applyTypeface() {
        // One Typeface is loaded per call and shared by all eight digit views.
        Typeface font = Typeface.createFromAsset(rootView.getContext().getAssets(), fontPath);
        unitDigitView.setTypeface(font);
        dozenDigitView.setTypeface(font);
        hundredDigitView.setTypeface(font);
        thousandDigitView.setTypeface(font);
        referenceUnitView.setTypeface(font);
        referenceDozenView.setTypeface(font);
        referenceHundredView.setTypeface(font);
        referenceThousandView.setTypeface(font);
    }

    /**
     * Each binder finds one button and forwards its click to the matching OnTuneListener method.
     * Up buttons go to add methods and down buttons to remove methods, one pair per digit.
     */
    private void bindRemoveUnitButton() {
        removeUnitButton = (ArrowDownButton) rootView.findViewById(R.id.remove_unit_button);
        removeUnitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.removeUnit();
            }
        });
    }

    private void bindAddUnitButton() {
        addUnitButton = (ArrowUpButton) rootView.findViewById(R.id.add_unit_button);
        addUnitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.addUnit();
            }
        });
    }

    private void bindRemoveDozenButton() {
        removeDozenButton = (ArrowDownButton) rootView.findViewById(R.id.remove_dozen_button);
        removeDozenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.removeDozen();
            }
        });
    }

    private void bindAddDozenButton() {
        addDozenButton = (ArrowUpButton) rootView.findViewById(R.id.add_dozen_button);
        addDozenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.addDozen();
            }
        });
    }

    private void bindRemoveHundredButton() {
        removeHundredButton = (ArrowDownButton) rootView.findViewById(R.id.remove_hundred_button);
        removeHundredButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.removeHundred();
            }
        });
    }

    private void bindAddHundredButton() {
        addHundredButton = (ArrowUpButton) rootView.findViewById(R.id.add_hundred_button);
        addHundredButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.addHundred();
            }
        });
    }

    private void bindRemoveThousandButton() {
        removeThousandButton = (ArrowDownButton) rootView.findViewById(R.id.remove_thousand_button);
        removeThousandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.removeThousand();
            }
        });
    }

    private void bindAddThousandButton() {
        addThousandButton = (ArrowUpButton) rootView.findViewById(R.id.add_thousand_button);
        addThousandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.addThousand();
            }
        });
    }

    /**
     * The casts require these layout ids to be AutoResizableTextView views in
     * fragment_tunable_odometer.
     */
    private void findDigitViews() {
        thousandDigitView = (AutoResizableTextView) rootView.findViewById(R.id.thousand_digit_text_view);
        hundredDigitView = (AutoResizableTextView) rootView.findViewById(R.id.hundred_digit_text_view);
        dozenDigitView = (AutoResizableTextView) rootView.findViewById(R.id.dozen_digit_text_view);
        unitDigitView = (AutoResizableTextView) rootView.findViewById(R.id.unit_digit_text_view);
        referenceThousandView = (AutoResizableTextView) rootView.findViewById(R.id.reference_thousand_digit_text_view);
        referenceHundredView = (AutoResizableTextView) rootView.findViewById(R.id.reference_hundred_digit_text_view);
        referenceDozenView = (AutoResizableTextView) rootView.findViewById(R.id.reference_dozen_digit_text_view);
        referenceUnitView = (AutoResizableTextView) rootView.findViewById(R.id.reference_unit_digit_text_view);
    }

    /**
     * Collapses the reference digits and hides the labels; it uses the bound views, so call it
     * only after onCreateView.
     */
    public void hideReferenceRow() {
        setReferenceWeight(0);
    }

    /**
     * Index 0 of the splitDigits result goes to thousands through index 3 to units. For example, a
     * result of {1,2,3,4} shows 1 2 3 4. The array must have at least four entries, or indexing
     * throws.
     */
    public void setDigits(int value) {
        int[] digits = OdometerMath.splitDigits(value);
        thousandDigitView.setText(String.valueOf(digits[0]));
        hundredDigitView.setText(String.valueOf(digits[1]));
        dozenDigitView.setText(String.valueOf(digits[2]));
        unitDigitView.setText(String.valueOf(digits[3]));
    }

    /**
     * Splits originalValue the same way as value, but does not change visibility; showReferenceRow
     * is still needed for the second row to appear.
     */
    public void setDigitsWithReference(int value, int originalValue) {
        setDigits(value);
        int[] digits = OdometerMath.splitDigits(originalValue);
        referenceThousandView.setText(String.valueOf(digits[0]));
        referenceHundredView.setText(String.valueOf(digits[1]));
        referenceDozenView.setText(String.valueOf(digits[2]));
        referenceUnitView.setText(String.valueOf(digits[3]));
    }

    /**
     * Weight 1 gives the reference digits and labels equal shares and makes the labels row
     * visible.
     */
    public void showReferenceRow() {
        setReferenceWeight(1);
    }

    /**
     * Colours only the top-row digits; the reference row keeps its layout colour.
     */
    public void setDigitColor(int color) {
        unitDigitView.setTextColor(color);
        dozenDigitView.setTextColor(color);
        hundredDigitView.setTextColor(color);
        thousandDigitView.setTextColor(color);
    }

    public void disableButtons() {
        setButtonsEnabled(false);
    }

    public void setCurrentColor(int color) {
        currentColor = color;
    }

    public void enableButtons() {
        setButtonsEnabled(true);
    }

    public int getCurrentColor() {
        return currentColor;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Casting here fails at attach time with a clear message when the host lacks
            // OnTuneListener, instead of at the first click.
            listener = (OnTuneListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnTuneListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates without attaching to container, because the framework adds the returned view
     * itself. All views are bound before returning, so the setters are usable from then on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_tunable_odometer, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the Activity reference once the fragment leaves it.
        listener = null;
    }

    /**
     * Callbacks the hosting Activity must implement: one add and one remove per decimal place,
     * each fired by a single click on the matching arrow.
     */
    public interface OnTuneListener {
        public void addUnit();

        public void removeUnit();

        public void addDozen();

        public void removeDozen();

        public void addHundred();

        public void removeHundred();

        public void addThousand();

        public void removeThousand();
    }

}
