/*
 * A modal options dialog that keeps all its state in static fields, so one instance is built once
 * and reused on later openings. openTab first copies stored preference values into static fields
 * through loadSettings, then builds or refreshes the four option pages and shows the requested
 * page. The list on the left switches pages through valueChanged and showPage. OK runs
 * saveSettings, which reads every control back, clamps the numbers and writes each preference;
 * reset restores groups of preferences, and cancel only hides the dialog. Many branches test
 * AppFlags.flag: when it is 0 they stop early, and otherwise they fall through to the later cases.
 */
package com.brabeza.format;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.DateFormatCode;
import com.brabeza.MainDocument;

/**
 * Serves as its own ActionListener for the three buttons and the password checkbox, and as the
 * ListSelectionListener for the page list. The constructor is private, so openTab is the only
 * place an instance is created.
 */
public class OptionsDialog extends JDialog implements ActionListener, ListSelectionListener {

    /**
     * Created on the first successful openTab and kept, so later openings reuse the same controls
     * instead of rebuilding them.
     */
    private static OptionsDialog instance;
    /**
     * The positions in this list match the page numbers 0 to 3 that showPage switches on, in the
     * order the labels are added in buildLayout.
     */
    private static JList list;
    // 0 while the dialog is open, 1 after OK, 2 after cancel
    public static int result = 2;
    /**
     * These three localized strings serve both as button labels and as action commands; makeButton
     * sets both from the same string, so the equals tests in actionPerformed match the button that
     * was pressed.
     */
    private static final String cancelCommand;
    private static final String okCommand;
    private static final String resetCommand;
    /**
     * These are the texts shown in iconLabel for the three non-default modes, picked in
     * buildSecurityPanel; they are also exposed through the static getters below.
     */
    private static final String primaryKey;
    private static final String secondaryKey;
    private static final String tertiaryKey;
    /**
     * Holds the page currently in the content pane; showPage removes it before it adds the next
     * one.
     */
    private static JPanel currentPanel;
    private static OptionPanel generalPanel;
    private static OptionPanel securityPanel;
    private static OptionPanel datePanel;
    private static OptionPanel formatPanel;
    private static OptionPanel leftColumn;
    private static OptionPanel rightColumn;
    private static OptionPanel fieldGroup;
    /**
     * The index of the visible page, used by the "No" answer to the reset prompt to reset only
     * that page's section.
     */
    private static int currentIndex;
    private static IntegerField countField;
    private static JRadioButton firstRadio;
    private static JRadioButton secondRadio;
    private static IntegerField lengthField;
    private static JComboBox lengthUnitCombo;
    private static ButtonGroup lengthGroup;
    private static JCheckBox optionFlagBox;
    private static JComboBox comboChoice;
    private static JCheckBox extraBox;
    private static JLabel iconLabel;
    private static JRadioButton radioOne;
    private static JRadioButton radioTwo;
    private static JRadioButton radioThree;
    private static JRadioButton radioFour;
    private static ButtonGroup encryptGroup;
    private static JComboBox separatorCombo;
    private static JComboBox dateCombo;
    private static JRadioButton dateRadioA;
    private static JRadioButton dateRadioB;
    private static JRadioButton dateRadioC;
    private static ButtonGroup dateGroup;
    private static JCheckBox dateCheck;
    private static JCheckBox passwordCheck;
    private static JCheckBox extraCheck;
    private static InputField firstInput;
    private static InputField secondInput;
    private static InputField countInput;
    private static JPasswordField passwordField;
    private static JCheckBox passwordToggle;
    private static JLabel passwordHint;
    private static Dimension fieldSize;
    /**
     * Working copies of the stored preferences. loadSettings fills them, buildLayout and
     * refreshControls read them into the controls, and saveSettings refills them from the controls
     * before writing them back.
     */
    private static String keyMode;
    private static int countValue;
    private static int lengthValue;
    private static int altLengthValue;
    private static String comboValue;
    private static boolean extraFlag;
    private static boolean optionFlag;
    private static String modeValue;
    private static boolean passwordFlag;
    private static boolean extraFlag2;
    private static String dateValue;
    private static String dateKind;
    private static String separatorValue;
    private static boolean dateFlag;
    private static String firstText;
    private static String secondText;
    private static int countNumber;
    private static String passwordText;
    /**
     * Set only when the dialog is opened on page 3. It turns on the minimum-length check in
     * saveSettings, and every button press clears it.
     */
    private static boolean firstRun;
    private static final String kindKeyA;
    private static final String kindKeyB;
    private static final String kindKeyC;
    /**
     * A table of strings built at class load, each literal passed through xorToChars and then
     * xorToString. It is referenced by index throughout: some entries are passed to
     * Messages.getLocalized, and others are compared or stored as they are.
     */
    private static final String[] labelTexts = new String[]{
            xorToString(xorToChars("")), xorToString(xorToChars(""))
            , xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars(""))};

    static {
        // The command and key fields are final, so they can be assigned only in this block.
        // labelTexts is declared above it, so its initializer has already run, since static
        // initializers execute in textual order.
        cancelCommand = Messages.getLocalized(xorToString(xorToChars("")));
        okCommand = Messages.getLocalized(xorToString(xorToChars("")));
        resetCommand = Messages.getLocalized(xorToString(xorToChars("")));
        primaryKey = Messages.getLocalized(xorToString(xorToChars("")));
        secondaryKey = Messages.getLocalized(xorToString(xorToChars("")));
        tertiaryKey = Messages.getLocalized(xorToString(xorToChars("")));
        currentPanel = null;
        generalPanel = null;
        securityPanel = null;
        datePanel = null;
        formatPanel = null;
        leftColumn = null;
        rightColumn = null;
        fieldGroup = null;
        currentIndex = 0;
        countField = null;
        firstRadio = null;
        secondRadio = null;
        lengthField = null;
        lengthUnitCombo = null;
        lengthGroup = null;
        optionFlagBox = null;
        comboChoice = null;
        extraBox = null;
        iconLabel = null;
        radioOne = null;
        radioTwo = null;
        radioThree = null;
        radioFour = null;
        encryptGroup = null;
        separatorCombo = null;
        dateCombo = null;
        dateRadioA = null;
        dateRadioB = null;
        dateRadioC = null;
        dateGroup = null;
        dateCheck = null;
        passwordCheck = null;
        extraCheck = null;
        firstInput = null;
        secondInput = null;
        countInput = null;
        passwordField = null;
        passwordToggle = null;
        passwordHint = null;
        // A fixed 180 by 20 size, handed out through getFieldSize.
        fieldSize = new Dimension(180, 20);
        firstRun = false;
        // The three date-kind keys become the labels of the date radio buttons, and saveSettings
        // compares the selected radio's action command against them.
        kindKeyA = Messages.getLocalized(xorToString(xorToChars("")));
        kindKeyB = Messages.getLocalized(xorToString(xorToChars("")));
        kindKeyC = Messages.getLocalized(xorToString(xorToChars("")));
    }

    /**
     * Opens the dialog on page 0.
     */
    public static boolean open(Frame parent) {
        return openTab(parent, 0);
    }

    /**
     * A result of 0 means a call is already inside the blocking setVisible(true) below, so a
     * second call returns at once instead of loading settings again. The method returns true after
     * both OK and cancel, so callers tell them apart by reading result (1 or 2) afterwards.
     */
    public static boolean openTab(Frame parent, int initialPage) {
        if (result == 0) {
            return true;
        }
        if (loadSettings()) {
            result = 0;
            // The first build already ends with refreshControls inside buildLayout, so it is
            // repeated here only when the flag is nonzero. A reused instance must be refreshed,
            // because loadSettings has just replaced the static values.
            if (instance == null) {
                instance = new OptionsDialog(parent);
                if (AppFlags.flag != 0) {
                    refreshControls();
                }
            } else {
                refreshControls();
            }

            // Opening on page 3 turns on the stricter text validation in saveSettings.
            if (initialPage == 3) {
                firstRun = true;
            }
            instance.showPage(initialPage);
            instance.setLocationRelativeTo(parent);
            // The dialog is modal, so this call blocks until the dialog is hidden. If it is closed
            // some other way than OK or cancel, result is still 0 when the call returns, and it is
            // turned into 2 so the closing counts as a cancel.
            instance.setVisible(true);
            if (result == 0) {
                result = 2;
            }
            return true;
        }
        result = 2;
        return false;
    }

    /**
     * Passing true makes the dialog modal, which openTab depends on to block while the user edits.
     * The title comes from labelTexts[40].
     */
    private OptionsDialog(Frame parent) {
        super(parent, Messages.getLocalized(labelTexts[40]), true);
        buildLayout();
    }

    /**
     * Copies every stored preference into the static working fields. The date fields come from the
     * open document's format code when dateFlag is set and a document exists, and from the stored
     * preferences otherwise.
     */
    private static boolean loadSettings() {
        int flag = AppFlags.flag;
        keyMode = Preferences.keyMode().get();
        countValue = Preferences.count().get();
        lengthValue = Preferences.length().get();
        altLengthValue = Preferences.altLength().get();
        comboValue = Preferences.comboChoice().get();
        extraFlag = Preferences.extraOption().get();
        optionFlag = Preferences.optionFlag().get();
        modeValue = Preferences.mode().get();
        passwordFlag = Preferences.passwordFlag().get();
        extraFlag2 = Preferences.extraOption2().get();
        dateFlag = Preferences.dateFlag().get();
        MainDocument document = SPVFrame.getDocument();
        if (dateFlag && document != null) {
            DateFormatCode formatCode = document.getDateFormatCode();
            String kind;
            // The first format element's ordinal is mapped through FormatIndexMap.byOrdinal, and
            // that selects a kind key and a dateKind label. With flag 0 each case stops at its
            // break; otherwise execution falls through and the default case's values win. For
            // example, a mapped value of 2 with flag 0 gives kindKeyB and labelTexts[18].
            switch (FormatIndexMap.byOrdinal[formatCode.getFormatFirst().ordinal()]) {
                case 1:
                    kind = kindKeyA;
                    dateKind = labelTexts[21];
                    if (flag == 0) {
                        break;
                    }
                case 2:
                    kind = kindKeyB;
                    dateKind = labelTexts[18];
                    if (flag == 0) {
                        break;
                    }
                default:
                    kind = kindKeyC;
                    dateKind = labelTexts[17];
            }
            dateValue = DateFormats.getPattern(formatCode.getValue(), kind);
            separatorValue = formatCode.getDateSeparator();
            // With a nonzero flag, the stored preferences replace the values just taken from the
            // document.
            if (flag != 0) {
                dateValue = Preferences.dateFormat().get();
                separatorValue = Preferences.dateSeparator().get();
                dateKind = Preferences.dateKind().get();
            }
        } else {
            dateValue = Preferences.dateFormat().get();
            separatorValue = Preferences.dateSeparator().get();
            dateKind = Preferences.dateKind().get();
        }
        firstText = Preferences.firstText().get();
        secondText = Preferences.secondText().get();
        countNumber = Preferences.countNumber().get();
        passwordText = Preferences.passwordText().get();
        // On the first load, before the dialog is built, dateCombo is null and this call does
        // nothing.
        refreshDateList();
        return true;
    }

    /**
     * Reads the controls back into the static fields and writes the preferences. A false result
     * makes actionPerformed return before hiding the dialog, so the user stays on the form.
     */
    private static boolean saveSettings() {
        int flag = AppFlags.flag;
        firstText = firstInput.getText();
        secondText = secondInput.getText();
        try {
            // Text that is empty or not numeric keeps the stored countNumber instead of failing
            // the save.
            countNumber = Integer.parseInt(countInput.getText());
        } catch (NumberFormatException e) {
            countNumber = Preferences.countNumber().get();
        }
        // Checked only when the dialog was opened on page 3. The save is refused if firstText is
        // still the default preference, has fewer than 6 characters, or if secondText has fewer
        // than 3; for example, "abcde" fails. The check comes before any set call, so a refusal
        // writes nothing, although the three static fields above have already been updated.
        if (firstRun && (Preferences.firstText().isDefault() || firstText.length() < 6 || secondText.length() < 3)) {
            Logger.log(Logger.WARNING, labelTexts[23]);
            return false;
        } else {
            // The typed password is kept only while the toggle is on (and the flag is 0); in every
            // other case the preference's default value is stored.
            if (passwordToggle.isSelected()) {
                passwordText = new String(passwordField.getPassword());
                if (flag != 0) {
                    passwordText = Preferences.passwordText().getDefault();
                }
            } else {
                passwordText = Preferences.passwordText().getDefault();
            }
            keyMode = lengthGroup.getSelection().getActionCommand();
            // Only the second key-mode radio reads the length field. The unit combo decides where
            // the value goes: for unit labelTexts[9] it goes to lengthValue with keyMode
            // labelTexts[15], and for the other unit it goes to altLengthValue with keyMode
            // labelTexts[8]. An empty field stores 1.
            if (keyMode.equals(Messages.getLocalized(labelTexts[11]))) {
                String unit = (String) lengthUnitCombo.getSelectedItem();
                String input = lengthField.getText();
                if (unit.equals(Messages.getLocalized(labelTexts[9]))) {
                    lengthValue = input.length() > 0 ? Integer.parseInt(input) : 1;
                    keyMode = labelTexts[15];
                    if (flag != 0) {
                        altLengthValue = input.length() > 0 ? Integer.parseInt(input) : 1;
                        keyMode = labelTexts[8];
                    }
                } else {
                    altLengthValue = input.length() > 0 ? Integer.parseInt(input) : 1;
                    keyMode = labelTexts[8];
                }
            }
            // An empty field gives 1. The value is then limited to 1 through 100 below, so "250"
            // is saved as 100 and "0" as 1.
            countValue = countField.getText().length() > 0 ? Integer.parseInt(countField.getText()) : 1;
            comboValue = (String) comboChoice.getSelectedItem();
            extraFlag = extraBox.isSelected();
            optionFlag = optionFlagBox.isSelected();
            modeValue = encryptGroup.getSelection().getActionCommand();
            passwordFlag = passwordCheck.isSelected();
            extraFlag2 = extraCheck.isSelected();
            dateKind = dateGroup.getSelection().getActionCommand();
            String kindValue;
            // Maps the selected date radio to a stored kind label: kindKeyA gives labelTexts[21],
            // kindKeyB gives labelTexts[18], and anything else gives labelTexts[17]. With a
            // nonzero flag the kindKeyA case does not leave the block, and kindKeyB also ends at
            // labelTexts[17].
            select:
            {
                if (dateKind.equals(kindKeyA)) {
                    kindValue = labelTexts[21];
                    if (flag == 0) {
                        break select;
                    }
                }
                if (dateKind.equals(kindKeyB)) {
                    kindValue = labelTexts[18];
                    if (flag != 0) {
                        kindValue = labelTexts[17];
                    }
                } else {
                    kindValue = labelTexts[17];
                }
            }

            Preferences.dateKind().set(kindValue);
            // The saved pattern is derived from the combo's position, not from its text, using the
            // kind just chosen.
            dateValue = DateFormats.getPattern(dateCombo.getSelectedIndex(), kindValue);
            separatorValue = (String) separatorCombo.getSelectedItem();
            dateFlag = dateCheck.isSelected();
            if (countValue < 1) {
                countValue = 1;
            }

            if (countValue > 100) {
                countValue = 100;
            }

            // The lengths get a lower bound of 1 here but no upper bound.
            lengthValue = lengthValue < 1 ? 1 : lengthValue;
            altLengthValue = altLengthValue < 1 ? 1 : altLengthValue;
            // Every preference is written in one run, reached only after the first-run check has
            // passed.
            Preferences.keyMode().set(keyMode);
            Preferences.count().set(countValue);
            Preferences.length().set(lengthValue);
            Preferences.altLength().set(altLengthValue);
            Preferences.comboChoice().set(comboValue);
            Preferences.extraOption().set(extraFlag);
            Preferences.optionFlag().set(optionFlag);
            Preferences.mode().set(modeValue);
            Preferences.dateFormat().set(dateValue);
            Preferences.dateSeparator().set(separatorValue);
            Preferences.dateFlag().set(dateFlag);
            Preferences.passwordFlag().set(passwordFlag);
            Preferences.extraOption2().set(extraFlag2);
            Preferences.firstText().set(firstText);
            Preferences.secondText().set(secondText);
            Preferences.countNumber().set(countNumber);
            Preferences.passwordText().set(passwordText);
            return true;
        }
    }

    /**
     * Dispatches on the action command string. With flag 0 each matched branch returns; otherwise
     * execution continues to test the later commands.
     */
    public void actionPerformed(ActionEvent event) {
        int flag = AppFlags.flag;
        String action = event.getActionCommand();
        // result 2 marks a cancel for the openTab call that is waiting on this modal dialog.
        if (action.equals(cancelCommand)) {
            firstRun = false;
            setVisible(false);
            result = 2;
            if (flag == 0) {
                return;
            }
        }
        if (action.equals(okCommand)) {
            // If the save is refused, the dialog stays visible and result stays 0.
            if (!saveSettings()) {
                return;
            }
            firstRun = false;
            setVisible(false);
            result = 1;
            if (flag == 0) {
                return;
            }
        }
        // The prompt has three answers. Yes resets all four sections, No resets only the visible
        // page's section, and Cancel or closing the prompt changes nothing. Each resetSection call
        // with flag 0 handles only its own section, which is why four calls are needed for a full
        // reset.
        if (action.equals(resetCommand)) {
            firstRun = false;
            int choice = JOptionPane.showConfirmDialog(this, Messages.getLocalized(labelTexts[37]) + Messages.getLocalized(labelTexts[38]), Messages.getLocalized(labelTexts[35]), JOptionPane.YES_NO_CANCEL_OPTION);
            switch (choice) {
                case JOptionPane.YES_OPTION:
                    resetSection(0);
                    resetSection(1);
                    resetSection(2);
                    resetSection(3);
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    if (flag != 0) {
                        resetSection(currentIndex);
                        currentPanel.revalidate();
                        currentPanel.repaint();
                    }
                    break;
                case JOptionPane.NO_OPTION:
                    resetSection(currentIndex);
                    currentPanel.revalidate();
                    currentPanel.repaint();
            }
            if (flag == 0) {
                return;
            }
        }
        // The password checkbox has no explicit action command, so its event carries its localized
        // text, built from the same labelTexts[39].
        if (action.equals(Messages.getLocalized(labelTexts[39]))) {
            setFormatEnabled();
            if (passwordCheck.isSelected()) {
                Logger.log(Logger.INFO, labelTexts[36]);
            }
        }
    }

    /**
     * While the password checkbox is checked, all four mode radios are disabled; unchecking it
     * enables them again.
     */
    private static void setFormatEnabled() {
        boolean enable = !passwordCheck.isSelected();
        radioOne.setEnabled(enable);
        radioTwo.setEnabled(enable);
        radioThree.setEnabled(enable);
        radioFour.setEnabled(enable);
    }

    /**
     * Replaces the centre page of the content pane with the page at index. With a nonzero flag
     * every case falls through to formatPanel. An index outside 0 to 3 matches no case, so the
     * previous panel is added back.
     */
    private void showPage(int index) {
        int flag = AppFlags.flag;
        if (null != currentPanel) {
            getContentPane().remove(currentPanel);
        }

        currentIndex = index;
        switch (currentIndex) {
            case 0:
                currentPanel = generalPanel;
                if (flag == 0) {
                    break;
                }
            case 1:
                currentPanel = securityPanel;
                if (flag == 0) {
                    break;
                }
            case 2:
                currentPanel = datePanel;
                if (flag == 0) {
                    break;
                }
            case 3:
                currentPanel = formatPanel;
        }

        getContentPane().add(currentPanel, labelTexts[28]);
        // If this changes the list's selection, Swing fires valueChanged, which calls showPage
        // again with the same index. That second setSelectedIndex changes nothing, so no further
        // event follows.
        list.setSelectedIndex(currentIndex);
        currentPanel.revalidate();
        currentPanel.repaint();
    }

    public void valueChanged(ListSelectionEvent event) {
        showPage(list.getSelectedIndex());
    }

    /**
     * Resets one section's preferences to their defaults, then reloads the static fields and the
     * controls. With flag 0 only the requested case runs; otherwise each case also falls into the
     * later ones, so section 1 would also reset sections 2 and 3. Section 2 resets the date format
     * and flag but not the separator or the kind. Any other index only reloads.
     */
    private void resetSection(int sectionIndex) {
        int flag = AppFlags.flag;
        switch (sectionIndex) {
            case 0:
                Preferences.keyMode().reset();
                Preferences.count().reset();
                Preferences.length().reset();
                Preferences.altLength().reset();
                Preferences.comboChoice().reset();
                Preferences.extraOption().reset();
                Preferences.optionFlag().reset();
                if (flag == 0) {
                    loadSettings();
                    refreshControls();
                    return;
                }
            case 1:
                Preferences.mode().reset();
                Preferences.passwordFlag().reset();
                Preferences.extraOption2().reset();
                if (flag == 0) {
                    loadSettings();
                    refreshControls();
                    return;
                }
            case 2:
                Preferences.dateFormat().reset();
                Preferences.dateFlag().reset();
                if (flag == 0) {
                    loadSettings();
                    refreshControls();
                    return;
                }
            case 3:
                Preferences.firstText().reset();
                Preferences.secondText().reset();
                Preferences.countNumber().reset();
                Preferences.passwordText().reset();
                loadSettings();
                refreshControls();
                return;
            // An index outside 0 to 3 resets nothing and only reloads the stored values into the
            // controls.
            default:
                loadSettings();
                refreshControls();
        }
    }

    /**
     * Pushes the static working values into the controls. It needs every control to exist, so it
     * runs only after buildLayout.
     */
    private static void refreshControls() {
        int flag = AppFlags.flag;
        boolean useLength = keyMode.equals(Messages.getLocalized(labelTexts[5]));
        firstRadio.setSelected(useLength);
        secondRadio.setSelected(!useLength);
        countField.setText(Integer.toString(countValue));
        // Reads keyMode in the raw form that saveSettings writes (labelTexts[8] or
        // labelTexts[15]). The alternate length is shown with unit labelTexts[14], and otherwise
        // lengthValue is shown with unit labelTexts[9].
        if (keyMode.equals(labelTexts[8])) {
            lengthField.setText(Integer.toString(altLengthValue));
            lengthUnitCombo.setSelectedItem(Messages.getLocalized(labelTexts[14]));
            if (flag != 0) {
                lengthField.setText(Integer.toString(lengthValue));
                lengthUnitCombo.setSelectedItem(Messages.getLocalized(labelTexts[9]));
            }
        } else {
            lengthField.setText(Integer.toString(lengthValue));
            lengthUnitCombo.setSelectedItem(Messages.getLocalized(labelTexts[9]));
        }

        comboChoice.setSelectedItem(comboValue);
        extraBox.setSelected(extraFlag);
        optionFlagBox.setSelected(optionFlag);
        // Each mode name selects its radio, and any other value selects radioOne. All four radios
        // share encryptGroup, so when the flag is nonzero and several tests run, the last
        // selection wins and radioOne ends up selected.
        mode:
        {
            if (modeValue.equals(Messages.getLocalized(labelTexts[22]))) {
                radioTwo.setSelected(true);
                if (flag == 0) {
                    break mode;
                }
            }

            if (modeValue.equals(Messages.getLocalized(labelTexts[20]))) {
                radioThree.setSelected(true);
                if (flag == 0) {
                    break mode;
                }
            }

            if (modeValue.equals(Messages.getLocalized(labelTexts[19]))) {
                radioFour.setSelected(true);
                if (flag != 0) {
                    radioOne.setSelected(true);
                }
            } else {
                radioOne.setSelected(true);
            }
        }

        // The date radios follow the stored kind preference rather than the dateKind field.
        String currentKind = Preferences.dateKind().get();
        dateRadioA.setSelected(currentKind.equals(labelTexts[21]));
        dateRadioB.setSelected(currentKind.equals(labelTexts[18]));
        dateRadioC.setSelected(currentKind.equals(labelTexts[17]));
        // A result of -1 means no format id matched, and the default sample for the stored kind is
        // selected instead.
        int formatId = DateFormats.findMatchingFormatId();
        if (formatId != -1) {
            dateCombo.setSelectedIndex(formatId);
            if (flag != 0) {
                dateCombo.setSelectedItem(DateFormats.defaultSample(Preferences.dateKind().get()));
            }
        } else {
            dateCombo.setSelectedItem(DateFormats.defaultSample(Preferences.dateKind().get()));
        }

        separatorCombo.setSelectedItem(Preferences.dateSeparator().get());
        passwordCheck.setSelected(passwordFlag);
        setFormatEnabled();
        extraCheck.setSelected(extraFlag2);
        firstInput.setText(firstText);
        secondInput.setText(secondText);
        countInput.setText(Integer.toString(countNumber));
        // A password still at its default value is shown as empty, so the toggle is on only when a
        // non-default password is stored. updatePasswordVisibility then shows or hides the
        // password row to match.
        if (Preferences.passwordText().isDefault()) {
            passwordText = "";
        }
        passwordToggle.setSelected(!passwordText.equals(""));
        passwordField.setText(passwordText);
        updatePasswordVisibility();
    }

    /**
     * Builds the window. buildPanels must run before showPage(0), because showPage needs
     * generalPanel to exist. The list listener is attached only after showPage(0), so setting the
     * initial selection does not call back into this dialog. The final refreshControls needs every
     * control to have been created.
     */
    private void buildLayout() {
        setResizable(false);
        setSize((int) AppSupport.scaled(430.0F), (int) AppSupport.scaled(320.0F));
        Vector<String> labels = new Vector<String>();
        labels.add(Messages.getLocalized(labelTexts[45]));
        labels.add(Messages.getLocalized(labelTexts[42]));
        labels.add(Messages.getLocalized(labelTexts[27]));
        labels.add(Messages.getLocalized(labelTexts[33]));
        list = new JList(labels);
        JScrollPane scrollPane = new JScrollPane(list);
        scrollPane.setPreferredSize(new Dimension(120, 40));
        scrollPane.setAlignmentX(LEFT_ALIGNMENT);
        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.PAGE_AXIS));
        JLabel listLabel = new JLabel(Messages.getLocalized(labelTexts[41]));
        listLabel.setLabelFor(list);
        leftPanel.add(listLabel);
        leftPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        leftPanel.add(scrollPane);
        leftPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buildPanels();
        showPage(0);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        JButton resetButton = makeButton(resetCommand);
        JButton cancelButton = makeButton(cancelCommand);
        JButton okButton = makeButton(okCommand);
        buttonPanel.add(resetButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);
        Container content = getContentPane();
        content.add(leftPanel, labelTexts[43]);
        // currentPanel was already added by showPage; adding it again to the same container moves
        // it there with this constraint rather than duplicating it.
        content.add(currentPanel, labelTexts[28]);
        content.add(buttonPanel, labelTexts[44]);
        list.addListSelectionListener(this);
        getRootPane().setDefaultButton(okButton);
        refreshControls();
    }

    private void buildPanels() {
        // Fields are 1.3 times wider when AppSupport.isSupportedLocale is true. For example, if
        // scaled(220) returns 220, the width becomes 286, while the height stays 30.
        double scale = AppSupport.isSupportedLocale() ? 1.3D : 1.0D;
        Dimension fieldDim = new Dimension((int) (AppSupport.scaled(220.0F) * scale), 30);
        buildGeneralPanel(fieldDim, 12);
        buildSecurityPanel(fieldDim, 12);
        buildDatePanel(fieldDim, 12);
        buildFormatPanel(fieldDim, 12);
    }

    /**
     * Lays out two aligned columns, labels on the left and inputs on the right, kept level by
     * matching struts and gaps. The password hint and field are created here but not placed;
     * updatePasswordVisibility appends them to the end of each column.
     */
    private void buildFormatPanel(Dimension fieldDim, int strutHeight) {
        formatPanel = newPanel();
        int labelWidth = (int) AppSupport.scaled(65.0F);
        int spinnerWidth = (int) AppSupport.scaled(160.0F);
        int rowHeight = (int) AppSupport.scaled(150.0F);
        int strut = (int) AppSupport.scaled(15.0F);
        leftColumn = new OptionPanel(new Dimension(labelWidth, rowHeight), BoxLayout.Y_AXIS);
        rightColumn = new OptionPanel(new Dimension(spinnerWidth, rowHeight), BoxLayout.Y_AXIS);
        fieldGroup = new OptionPanel(new Dimension((int) fieldDim.getWidth(), 200), BoxLayout.X_AXIS);
        leftColumn.addComponent(AppSupport.verticalStrut((int) AppSupport.scaled(4.0F)));
        leftColumn.addLabel(Messages.getLocalized(labelTexts[32]));
        leftColumn.addComponent(AppSupport.verticalStrut(strut));
        firstInput = new InputField(this, null);
        rightColumn.addComponent(firstInput);
        rightColumn.addComponent(AppSupport.verticalGap());
        leftColumn.addLabel(Messages.getLocalized(labelTexts[29]));
        leftColumn.addComponent(AppSupport.verticalStrut(strut));
        secondInput = new InputField(this, null);
        rightColumn.addComponent(secondInput);
        rightColumn.addComponent(AppSupport.verticalGap());
        leftColumn.addLabel(Messages.getLocalized(labelTexts[31]));
        leftColumn.addComponent(AppSupport.verticalStrut(strut));
        countInput = new InputField(this, null);
        rightColumn.addComponent(countInput);
        rightColumn.addComponent(AppSupport.verticalGap());
        passwordField = new PasswordInput(this, null);
        passwordField.enableInputMethods(true);
        passwordToggle = new JCheckBox(Messages.getLocalized(labelTexts[30]));
        ToggleListener toggleListener = new ToggleListener(this);
        passwordToggle.addActionListener(toggleListener);
        passwordHint = new JLabel(Messages.getLocalized(labelTexts[34]) + labelTexts[1]);
        fieldGroup.addComponent(leftColumn);
        fieldGroup.addComponent(rightColumn);
        formatPanel.addAll(new Component[]{makeLabel(Messages.getLocalized(labelTexts[33])),
                Box.createVerticalStrut(strutHeight), fieldGroup, passwordToggle});
    }

    /**
     * Adds the password row when the toggle is on and removes it when it is off. Adding a
     * component that is already in the container moves it instead of duplicating it, and removing
     * one that is absent does nothing, so repeated calls are harmless.
     */
    private static void updatePasswordVisibility() {
        if (passwordToggle.isSelected()) {
            leftColumn.addComponent(passwordHint);
            rightColumn.addComponent(passwordField);
            if (AppFlags.flag != 0) {
                leftColumn.remove(passwordHint);
                rightColumn.remove(passwordField);
            }
        } else {
            leftColumn.remove(passwordHint);
            rightColumn.remove(passwordField);
        }

        leftColumn.revalidate();
        leftColumn.repaint();
        fieldGroup.revalidate();
        fieldGroup.repaint();
    }

    /**
     * Reads the static values that loadSettings filled, so the settings must be loaded before the
     * dialog is constructed, as openTab does. The page holds five rows: the count, the length with
     * its unit, a checkbox, a combo between two labels, and another checkbox.
     */
    private void buildGeneralPanel(Dimension fieldDim, int strutHeight) {
        generalPanel = newPanel();
        OptionPanel row1 = new OptionPanel(fieldDim, BoxLayout.X_AXIS);
        OptionPanel row2 = new OptionPanel(fieldDim, BoxLayout.X_AXIS);
        OptionPanel row3 = new OptionPanel(fieldDim, BoxLayout.X_AXIS);
        OptionPanel row4 = new OptionPanel(fieldDim, BoxLayout.X_AXIS);
        OptionPanel row5 = new OptionPanel(fieldDim, BoxLayout.X_AXIS);
        firstRadio = row1.addRadioButton(Messages.getLocalized(labelTexts[5]), keyMode.equals(Messages.getLocalized(labelTexts[5])));
        StringBuffer labelBuffer = new StringBuffer(firstRadio.getText());
        labelBuffer.append(labelTexts[1]);
        firstRadio.setText(labelBuffer.toString());
        row1.addLabel(Messages.getLocalized(labelTexts[6]));
        countField = row1.addIntegerField(Integer.toString(countValue), 1, 100, 3);
        row1.addLabel(Messages.getLocalized(labelTexts[13]));
        row1.setLayout(new BoxLayout(row1, BoxLayout.X_AXIS));
        // Length values below 1 are shown as 0 rather than as negative numbers.
        if (lengthValue < 1) {
            lengthValue = 0;
        }

        if (altLengthValue < 1) {
            altLengthValue = 0;
        }

        // This initial selection compares keyMode with the raw labels. It is overwritten at the
        // setSelected calls below by a single test against the localized labelTexts[5], which
        // keeps the two radios opposite each other.
        secondRadio = row2.addRadioButton(Messages.getLocalized(labelTexts[11]), keyMode.equals(labelTexts[15]) || keyMode.equals(labelTexts[8]));
        labelBuffer = new StringBuffer(secondRadio.getText());
        labelBuffer.append(labelTexts[1]);
        secondRadio.setText(labelBuffer.toString());
        row2.addLabel(Messages.getLocalized(labelTexts[2]));
        Vector<String> units = new Vector<String>();
        units.add(Messages.getLocalized(labelTexts[9]));
        units.add(Messages.getLocalized(labelTexts[14]));
        String spinnerValue;
        String unitText;
        // Mirrors the length branch in refreshControls, so a newly built page and a refreshed one
        // show the same value and unit.
        if (keyMode.equals(labelTexts[8])) {
            spinnerValue = Integer.toString(altLengthValue);
            unitText = Messages.getLocalized(labelTexts[14]);
            if (AppFlags.flag != 0) {
                spinnerValue = Integer.toString(lengthValue);
                unitText = Messages.getLocalized(labelTexts[9]);
            }
        } else {
            spinnerValue = Integer.toString(lengthValue);
            unitText = Messages.getLocalized(labelTexts[9]);
        }

        lengthField = row2.addIntegerField(spinnerValue, 1, 100, 3);
        row2.addLabel(" ");
        lengthUnitCombo = row2.addComboBox(units, unitText);
        LengthUnitListener unitListener = new LengthUnitListener(this);
        lengthUnitCombo.addItemListener(unitListener);
        boolean firstSelected = keyMode.equals(Messages.getLocalized(labelTexts[5]));
        firstRadio.setSelected(firstSelected);
        secondRadio.setSelected(!firstSelected);
        // The ButtonGroup is what gives lengthGroup.getSelection() the one selected radio that
        // saveSettings reads.
        lengthGroup = new ButtonGroup();
        lengthGroup.add(firstRadio);
        lengthGroup.add(secondRadio);
        optionFlagBox = row3.addCheckBox(Messages.getLocalized(labelTexts[4]), optionFlag);
        Vector<String> modifierOptions = new Vector<String>();
        modifierOptions.add(Messages.getLocalized(labelTexts[12]));
        modifierOptions.add(Messages.getLocalized(labelTexts[0]));
        row4.addLabel(Messages.getLocalized(labelTexts[10]));
        comboChoice = row4.addComboBox(modifierOptions, comboValue);
        row4.addLabel(Messages.getLocalized(labelTexts[3]));
        extraBox = row5.addCheckBox(Messages.getLocalized(labelTexts[7]), extraFlag);
        generalPanel.addAll(new Component[]{makeLabel(Messages.getLocalized(labelTexts[16])),
                Box.createVerticalStrut(strutHeight), row1, row2, row3, row4, row5});
    }

    /**
     * Builds the mode page. The header text is chosen by modeValue: an empty string for the first
     * mode, and primaryKey, secondaryKey or tertiaryKey for the others. With a nonzero flag every
     * test runs, so the last match decides the text.
     */
    private void buildSecurityPanel(Dimension fieldDim, int strutHeight) {
        int flag = AppFlags.flag;
        securityPanel = newPanel();
        OptionPanel headerRow = new OptionPanel(fieldDim, BoxLayout.X_AXIS);
        String noneKey = Messages.getLocalized(labelTexts[48]);
        String primaryLabel = Messages.getLocalized(labelTexts[22]);
        String secondaryLabel = Messages.getLocalized(labelTexts[20]);
        String tertiaryLabel = Messages.getLocalized(labelTexts[19]);
        String displayText = "";
        display:
        {
            if (modeValue.equals(noneKey)) {
                displayText = "";
                if (flag == 0) {
                    break display;
                }
            }

            if (modeValue.equals(primaryLabel)) {
                displayText = OptionsDialog.primaryKey;
                if (flag == 0) {
                    break display;
                }
            }

            if (modeValue.equals(secondaryLabel)) {
                displayText = OptionsDialog.secondaryKey;
                if (flag == 0) {
                    break display;
                }
            }

            if (modeValue.equals(tertiaryLabel)) {
                displayText = OptionsDialog.tertiaryKey;
            }
        }
        // The icon is loaded from AppSupport.dataDirectory() followed by labelTexts[49].
        iconLabel = headerRow.addIconLabel(displayText, new ImageIcon(AppSupport.dataDirectory() + labelTexts[49]));
        radioOne = headerRow.addRadioButton(noneKey, modeValue.equals(noneKey));
        radioTwo = headerRow.addRadioButton(primaryLabel, modeValue.equals(primaryLabel));
        radioThree = headerRow.addRadioButton(secondaryLabel, modeValue.equals(secondaryLabel));
        radioFour = headerRow.addRadioButton(tertiaryLabel, modeValue.equals(tertiaryLabel));
        // The shared group makes the four radios mutually exclusive, and saveSettings reads the
        // selected one's action command as modeValue. Each radio also gets its own listener
        // object.
        encryptGroup = new ButtonGroup();
        encryptGroup.add(radioOne);
        encryptGroup.add(radioTwo);
        encryptGroup.add(radioThree);
        encryptGroup.add(radioFour);
        radioOne.addActionListener(new FormatActionListener(this));
        radioTwo.addActionListener(new PrimaryFormatActionListener(this));
        radioThree.addActionListener(new SecondaryFormatActionListener(this));
        radioFour.addActionListener(new TertiaryFormatActionListener(this));
        OptionPanel passwordRow = new OptionPanel(fieldDim, BoxLayout.X_AXIS);
        passwordCheck = passwordRow.addCheckBox(Messages.getLocalized(labelTexts[39]), passwordFlag);
        // This registration routes the checkbox to the labelTexts[39] branch of actionPerformed.
        passwordCheck.addActionListener(this);
        OptionPanel extraRow = new OptionPanel(fieldDim, BoxLayout.X_AXIS);
        extraCheck = extraRow.addCheckBox(Messages.getLocalized(labelTexts[47]), extraFlag2);
        securityPanel.addAll(new Component[]{makeLabel(Messages.getLocalized(labelTexts[46])),
                Box.createVerticalStrut(strutHeight), iconLabel, radioOne, radioTwo, radioThree, radioFour, passwordRow, extraRow});
    }

    /**
     * The three kind radios start unselected; refreshControls later selects the one matching the
     * stored kind. The combo shows each format applied to the current time for the stored kind.
     */
    private void buildDatePanel(Dimension fieldDim, int strutHeight) {
        datePanel = newPanel();
        datePanel.add(makeLabel(Messages.getLocalized(labelTexts[27])));
        datePanel.add(Box.createVerticalStrut(strutHeight));
        datePanel.addLabel(Messages.getLocalized(labelTexts[26]));
        dateRadioA = datePanel.addRadioButton(kindKeyA, false);
        dateRadioB = datePanel.addRadioButton(kindKeyB, false);
        dateRadioC = datePanel.addRadioButton(kindKeyC, false);
        DateModeListener modeListener = new DateModeListener(this);
        dateRadioA.addActionListener(modeListener);
        dateRadioB.addActionListener(modeListener);
        dateRadioC.addActionListener(modeListener);
        dateGroup = new ButtonGroup();
        dateGroup.add(dateRadioA);
        dateGroup.add(dateRadioB);
        dateGroup.add(dateRadioC);
        String currentFormat = Preferences.dateFormat().get();
        String selectedSeparator = Preferences.dateSeparator().get();
        Vector<String> dateFormats = DateFormats.formatAll(Calendar.getInstance().getTime(), Preferences.dateKind().get());
        OptionPanel comboRow = new OptionPanel(fieldDim, BoxLayout.X_AXIS);
        dateCombo = comboRow.addComboBox(dateFormats, currentFormat);
        OptionPanel choiceRow = new OptionPanel(fieldDim, BoxLayout.X_AXIS);
        choiceRow.addLabel(labelTexts[25]);
        separatorCombo = choiceRow.addComboBox(Messages.choices, selectedSeparator);
        // The separator listener is given the separator that was selected when the page was built.
        separatorCombo.addItemListener(new DateSeparatorListener(this, selectedSeparator));
        datePanel.add(choiceRow);
        datePanel.add(comboRow);
        datePanel.add(Box.createVerticalStrut(strutHeight));
        OptionPanel checkRow = new OptionPanel(fieldDim, BoxLayout.X_AXIS);
        dateCheck = checkRow.addCheckBox(labelTexts[24], dateFlag);
        datePanel.add(dateCheck);
    }

    /**
     * Every page uses the same 240 by 200 vertical panel, with a 25-pixel top margin.
     */
    private OptionPanel newPanel() {
        OptionPanel panel = new OptionPanel(new Dimension(240, 200), BoxLayout.Y_AXIS);
        panel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return panel;
    }

    private JButton makeButton(String label) {
        JButton button = new JButton(label);
        button.setActionCommand(label);
        button.addActionListener(this);
        return button;
    }

    /**
     * Keeps the default font's name and size and only makes it bold.
     */
    private JLabel makeLabel(String text) {
        JLabel label = new JLabel(text);
        label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
        return label;
    }

    /**
     * Rebuilds the format combo's samples for the kind of the selected date radio, using the same
     * mapping as saveSettings. It does nothing until dateCombo exists. The previous position is
     * restored when there was one; otherwise the default sample for the kind is selected.
     */
    private static void refreshDateList() {
        int flag = AppFlags.flag;
        if (null != dateCombo) {
            String kind;
            select:
            {
                if (dateRadioA.isSelected()) {
                    kind = labelTexts[21];
                    if (flag == 0) {
                        break select;
                    }
                }

                if (dateRadioB.isSelected()) {
                    kind = labelTexts[18];
                    if (flag != 0) {
                        kind = labelTexts[17];
                    }
                } else {
                    kind = labelTexts[17];
                }
            }

            int previousIndex = dateCombo.getSelectedIndex();
            dateCombo.removeAllItems();
            Iterator<String> iterator = DateFormats.formatAll(Calendar.getInstance().getTime(), kind).iterator();

            fill:
            {
                // With flag 0 every sample is added. With a nonzero flag the loop stops after the
                // first one and goes straight to selecting the default sample.
                while (iterator.hasNext()) {
                    String value = iterator.next();
                    dateCombo.addItem(value);
                    if (flag != 0) {
                        break fill;
                    }

                    if (flag == 0) {
                        continue;
                    }
                }

                if (previousIndex != -1) {
                    dateCombo.setSelectedIndex(previousIndex);
                    if (flag == 0) {
                        return;
                    }
                }
            }

            dateCombo.setSelectedItem(DateFormats.defaultSample(kind));
        }

    }

    /**
     * Package-level access to the password row refresh and to state that is otherwise private.
     */
    static void refreshPasswordRow() {
        updatePasswordVisibility();
    }

    static int getAltLength() {
        return altLengthValue;
    }

    static IntegerField getLengthField() {
        return lengthField;
    }

    static int getLength() {
        return lengthValue;
    }

    static JLabel getHintLabel() {
        return iconLabel;
    }

    static String getPrimaryKey() {
        return OptionsDialog.primaryKey;
    }

    static String getSecondaryKey() {
        return OptionsDialog.secondaryKey;
    }

    static String getTertiaryKey() {
        return OptionsDialog.tertiaryKey;
    }

    static void refreshDates() {
        refreshDateList();
    }

    static JComboBox getSeparatorCombo() {
        return separatorCombo;
    }

    static Dimension getFieldSize() {
        return OptionsDialog.fieldSize;
    }

    // First stage of decoding the obfuscated string constants
    private static char[] xorToChars(String input) {
        char[] data = input.toCharArray();
        int index;
        do {
            index = data.length;
            if (index >= 2 || index == 0) {
                return data;
            }
        } while (index == 0);

        data[0] = (char) (112 ^ data[0]);
        return data;
    }

    // Second stage: XORs every character with a repeating five-value key
    private static String xorToString(char[] data) {
        int index = 0;

        for (int length = data.length; index < length; ++index) {
            switch (index % 5) {
                case 0:
                    data[index] = (char) (data[index] ^ 85);
                    break;
                case 1:
                    data[index] = (char) (data[index] ^ 29);
                    break;
                case 2:
                    data[index] = (char) (data[index] ^ 52);
                    break;
                case 3:
                    data[index] = (char) (data[index] ^ 67);
                    break;
                default:
                    data[index] = (char) (data[index] ^ 112);
            }
        }

        return new String(data).intern();
    }

}
