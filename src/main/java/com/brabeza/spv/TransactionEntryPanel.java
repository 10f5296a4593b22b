/*
 * Builds a Swing panel that leads the user from a summary screen with three radio choices to one
 * of three entry forms, then hands the entered dates, counts and amounts to a TransactionBuilder
 * for validation. All widgets and the current mode live in static fields, and the constructor
 * records itself in instance, so it must run once before showMode, reset or setAltText are called.
 * showMode tears down and rebuilds the rows for a mode. actionPerformed switches mode from the
 * summary, or calls submit from an entry form and resets after a success. The public flag makes
 * both the builders and submit fall through into the steps of the later modes.
 */
package com.brabeza.spv;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.LengthUnit;
import com.brabeza.Quantity;
import com.brabeza.TransactionSource;
import com.brabeza.format.AppSupport;
import com.brabeza.format.DateFormats;
import com.brabeza.format.IntegerField;
import com.brabeza.format.Logger;
import com.brabeza.format.Messages;
import com.brabeza.format.OptionPanel;
import com.brabeza.format.OptionsDialog;
import com.brabeza.format.Preferences;
import com.brabeza.format.SPVFrame;

/**
 * Mode 0 is the summary with three choices, 1 the date form, 2 the count form and 3 the amount
 * form; mode holds the current one and drives showMode, submit, actionPerformed and rebuildButtons
 * alike.
 */
public class TransactionEntryPanel extends OptionPanel
		implements ActionListener {

	public static int typeCount = 2;
	private static final String optionOne = Messages.getLocalized(
			xorToString(xorToChars("")));
	private static final String optionTwo = Messages.getLocalized(
			xorToString(xorToChars(""))); 
	private static final String optionThree = Messages.getLocalized(
			xorToString(xorToChars(""))); 
	private static final String resetCommand = Messages.getLocalized(
			xorToString(xorToChars(""))); 
	private static final String okCommand = Messages.getLocalized(
			xorToString(xorToChars(""))); 
	private static final String helpCommand = Messages.getLocalized(
			xorToString(xorToChars(""))); 
	private static final String unitChoice1 = Messages.getLocalized(
			xorToString(xorToChars(""))); 
	private static final String unitChoice2 = Messages.getLocalized(
			xorToString(xorToChars(""))); 
	private static final String unitChoice3 = Messages.getLocalized(
			xorToString(xorToChars(""))); 
	private static final String unitChoice4 = Messages.getLocalized(
			xorToString(xorToChars("")));
	private static final String unitChoice5 = Messages.getLocalized(
			xorToString(xorToChars(""))); 
	private static final String buttonText = Messages.getLocalized(
			xorToString(xorToChars(""))); 
	private static final String altButtonText = Messages.getLocalized(
			xorToString(xorToChars(""))); 
	/**
	 * Order matters: submit turns the combo's selected index into a unit with
	 * LengthUnit.getInstance(index), and clearFields selects index 0, so reordering these adds
	 * changes which unit a choice means.
	 */
	private static Vector<String> unitChoices = new Vector<String>();
	static {
		unitChoices.add(unitChoice1);
		unitChoices.add(unitChoice2);
		unitChoices.add(unitChoice3);
		unitChoices.add(unitChoice4);
		unitChoices.add(unitChoice5);
	}
	/**
	 * Set by the constructor; every static method below dereferences it, so calling them before a
	 * panel exists throws NullPointerException.
	 */
	private static TransactionEntryPanel instance = null;
	private static OptionPanel summaryPanel = null;
	private static OptionPanel dateSection = null;
	private static OptionPanel countSection = null;
	private static OptionPanel amountSection = null;
	private static OptionPanel buttonPanel = null;
	private static ButtonGroup modeGroup = null;
	private static JButton okButton = null;
	private static JButton resetButton = null;
	private static JButton helpButton = null;
	private static JButton actionButton = null;
	private static TransactionSource source = null;
	/**
	 * Overwritten with 0 in initComponents, so the first view shown is always the summary.
	 */
	private static int mode = 1;
	private static Dimension rowSize = new Dimension(680, 22);
	private static OptionPanel rowOne = null;
	private static OptionPanel rowTwo = null;
	private static OptionPanel rowThree = null;
	private static OptionPanel rowFour = null;
	private static OptionPanel buttonRow = null;
	private static OptionPanel summaryRow = null;
	private static DateField dateInput = null;
	private static DateField dateInputTwo = null;
	private static IntegerField countInput = null;
	private static IntegerField amountInput = null;
	/**
	 * Starts as an empty combo so clearFields can run before any entry form has been built; its
	 * getItemCount check then sees zero items and skips the selection.
	 */
	private static JComboBox unitCombo = new JComboBox();
	private static JLabel hintLabel = null;
	private static JLabel hintLabelTwo = null;
	private static final Dimension labelSize = 
			new Dimension((int)AppSupport.scaled(180f), 22);
	private static final Dimension smallSize = 
			new Dimension((int)AppSupport.scaled(60f), 22);
	private static final Dimension spacerSize = new Dimension(0, 3);
	/**
	 * Read once into a local at the start of showMode, submit and actionPerformed, so changing it
	 * mid-call has no effect on that call.
	 */
	public static boolean flag = false;
	/**
	 * Looked up by index below: strings[0] and strings[1] wrap the date pattern, strings[18] is
	 * logged for an empty or unparseable date, and the other indexes supply labels and messages.
	 */
	private static final String[] strings = {
			xorToString(xorToChars("")), xorToString(xorToChars("")), 
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")), 
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")), xorToString(xorToChars("")),
			xorToString(xorToChars("")), xorToString(xorToChars("")),
			xorToString(xorToChars("")), xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")) };

	/**
	 * The summary panel gets a fixed width of 1000 and the height of d, while the three entry
	 * sections take d unchanged.
	 */
	public TransactionEntryPanel(Dimension d, int pad, int gap) {
		super(d, pad, gap);
		summaryPanel = new OptionPanel(
				new Dimension(1000, (int)d.getHeight()), pad, gap);
		dateSection = new OptionPanel(d, pad, gap);
		countSection = new OptionPanel(d, pad, gap);
		amountSection = new OptionPanel(d, pad, gap);
		// Must come before the DateField constructors and initComponents, which both use instance.
		instance = this;
		dateInput = new DateField(instance, null);
		dateInputTwo = new DateField(instance, null);
		initComponents();
	}

	/**
	 * Creates the reusable row panels and buttons once; showMode later empties and refills the
	 * same row objects for every mode.
	 */
	private void initComponents() {
		rowOne = new OptionPanel(rowSize, BoxLayout.X_AXIS);
		rowTwo = new OptionPanel(rowSize, BoxLayout.X_AXIS);
		rowThree = new OptionPanel(rowSize, BoxLayout.X_AXIS);
		rowFour = new OptionPanel(rowSize, BoxLayout.X_AXIS);
		buttonRow = new OptionPanel(rowSize, BoxLayout.X_AXIS);
		summaryRow = new OptionPanel(rowSize, BoxLayout.X_AXIS);
		okButton = AppSupport.createButton(okCommand, instance);
		buttonPanel = new OptionPanel(rowSize, BoxLayout.X_AXIS);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		PanelAction action = new PanelAction(instance,buttonText);
		actionButton = new JButton(action);
		helpButton = AppSupport.createButton(helpCommand, instance);
		resetButton = AppSupport.createButton(resetCommand, instance);
		// Setting mode to 0 before refreshMode makes the first build the summary screen.
		mode = 0;
		refreshMode();
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(helpButton);
	}

	/**
	 * The default date pattern is lowercased before display, so a pattern of dd.MM.yyyy is shown
	 * as dd.mm.yyyy.
	 */
	private static String patternText() {
		SimpleDateFormat fmt = DateFormats.createDefaultFormat();
		String spec = fmt.toPattern();
		return strings[0] + spec.toLowerCase() + strings[1];
	}

	private static void refreshMode() {
		showMode(mode);
	}

	/**
	 * Hides and empties the panel, rebuilds the section for aMode, then lays out the buttons and
	 * shows the panel again; without the flag exactly one section is added.
	 */
	public static void showMode(int aMode) {
		boolean flag = TransactionEntryPanel.flag;
		mode = aMode;
		instance.setVisible(false);
		instance.removeAll();
		SimpleDateFormat fmt = DateFormats.createDefaultFormat();
		String spec = fmt.toPattern();
		// New hint labels are made on each call, so a changed default date format shows up after
		// the next mode switch.
		hintLabel = new JLabel(strings[0] + spec.toLowerCase() + strings[1]);
		hintLabelTwo = new JLabel(strings[0] + spec.toLowerCase() + strings[1]);
		// The rows are shared by all four sections, so they must be emptied here or the widgets of
		// the previous mode would remain.
		summaryRow.removeAll();
		rowOne.removeAll();
		rowTwo.removeAll();
		rowThree.removeAll();
		rowFour.removeAll();
		buttonRow.removeAll();
		dateSection.removeAll();
		countSection.removeAll();
		amountSection.removeAll();
		resetActionText();
		// with the flag set, each mode also builds the sections of the later modes
		switch (aMode) {
			case 0: {
				showSummary();
				if (!flag) {
					break;
				}
			}
			case 1: {
				showDateEntry();
				if (!flag) {
					break;
				}
			}
			case 2: {
				showCountEntry();
				if (!flag) {
					break;
				}
			}
			// Case 3 finishes and returns on its own; a value outside 0 to 3 matches no case and
			// reaches the tail below with only the buttons added.
			case 3: {
				showAmountEntry();
				rebuildButtons();
				instance.add(buttonPanel);
				instance.setVisible(true);
				return;
			}
		}
		rebuildButtons();
		instance.add(buttonPanel);
		instance.setVisible(true);
	}

	/**
	 * Non-lenient parsing rejects out-of-range fields, such as day 31 in a 30-day month, instead
	 * of rolling them into the next month; every failure logs the same warning and returns null.
	 */
	private Date parseDate(String dateText) {
		Date date = null;
		if (null == dateText || dateText.length() == 0) {
			Logger.warn(Messages.getLocalized(strings[18]));
			return null;
		}
		SimpleDateFormat fmt = DateFormats.createDefaultFormat();
		fmt.setLenient(false);
		try {
			date = fmt.parse(dateText);
		} catch (ParseException ex) {
			Logger.warn(Messages.getLocalized(strings[18]));
			return null;
		}
		return date;
	}

	/**
	 * Restores the action button label that setAltText may have changed and clears the raw value
	 * in FormatState that submit later copies into the builder.
	 */
	private static void resetActionText() {
		actionButton.setText(buttonText);
		FormatState.setRawValue("");
	}

	/**
	 * Opens tab 3 of the options dialog when the first-text preference is still at its default or
	 * empty, after logging a warning.
	 */
	public static void checkPreferences() {
		if (Preferences.firstText().isDefault() || 
				Preferences.firstText().get().equals("")) {
			Logger.logAt(Logger.WARNING, strings[22]);
			OptionsDialog.openTab(SPVFrame.mainFrame, 3);
		}
	}

	/**
	 * Builds a bold title holding the context's display name, an italic prompt and three radio
	 * buttons whose labels actionPerformed compares against optionOne, optionTwo and optionThree.
	 */
	private static void showSummary() {
		summaryPanel.removeAll();
		summaryRow.addLabel(Messages.getLocalized(strings[20]));
		summaryRow.layoutTitle();
		Font bodyFont = summaryRow.getFont();
		Font summaryFont = new Font(bodyFont.getName(),
				Font.BOLD, bodyFont.getSize());
		String preferred =
				SPVFrame.getContext().getDisplayName();
		TitleLabel totalLabel = new TitleLabel(preferred, labelSize, summaryFont);
		summaryRow.addTitleLabel(totalLabel);
		Font greyFont = new Font(bodyFont.getName(),
				Font.ITALIC, bodyFont.getSize());
		TitleLabel choiceLabel = new TitleLabel(
				Messages.getLocalized(strings[12]), labelSize, greyFont);
		rowOne.addTitleLabel(choiceLabel);
		JRadioButton radioOne = rowTwo.addRadioButton(optionOne, false);
		JRadioButton radioTwo = rowThree.addRadioButton(optionTwo, false);
		JRadioButton radioThree = rowFour.addRadioButton(optionThree, false);
		// A fresh group each time; the previous group still refers to radios that removeAll has
		// already taken off the rows.
		modeGroup = new ButtonGroup();
		modeGroup.add(radioOne);
		modeGroup.add(radioTwo);
		modeGroup.add(radioThree);
		summaryPanel.setLayout(new BoxLayout(summaryPanel, BoxLayout.Y_AXIS));
		summaryPanel.add(summaryRow);
		summaryPanel.add(rowOne);
		summaryPanel.add(rowTwo);
		summaryPanel.add(rowThree);
		summaryPanel.add(rowFour);
		okButton.setText(Messages.getLocalized(strings[19]));
		buttonPanel.add(resetButton);
		instance.add(summaryPanel);
	}

	/**
	 * Date form: a start date, then a choice between a count with a unit and a value in
	 * amountInput; the combo starts on the second unit choice.
	 */
	private static void showDateEntry() {
		rowOne.addLabel(Messages.getLocalized(strings[10]));
		rowOne.add(AppSupport.horizontalGap());
		rowOne.add(dateInput);
		rowOne.add(AppSupport.horizontalGap());
		rowOne.addLabel(patternText());
		rowTwo.addLabel(Messages.getLocalized(strings[12]));
		JRadioButton radioOne = rowThree.addRadioButton(
				Messages.getLocalized(strings[4]), false);
		rowThree.add(AppSupport.horizontalGap());
		// The count and amount fields are created anew on each build, so clearFields and submit
		// always work on the fields of the form built last.
		countInput = rowThree.addIntegerField("", 0, Short.MAX_VALUE, 3);
		rowThree.add(AppSupport.horizontalGap());
		unitCombo = rowThree.addComboBox(unitChoices, unitChoice2);
		JRadioButton radioTwo = rowFour.addRadioButton(
				Messages.getLocalized(strings[11]), false);
		amountInput = new IntegerField("", 6);
		rowFour.add(AppSupport.horizontalGap());
		rowFour.add(amountInput);
		rowFour.add(AppSupport.horizontalGap());
		rowFour.add(hintLabelTwo);
		modeGroup = new ButtonGroup();
		modeGroup.add(radioOne);
		modeGroup.add(radioTwo);
		buttonRow.add(actionButton);
		dateSection.add(rowOne);
		dateSection.add(rowTwo);
		dateSection.add(rowThree);
		dateSection.add(rowFour);
		dateSection.add(Box.createRigidArea(spacerSize));
		dateSection.add(buttonRow);
		okButton.setText(okCommand);
		buttonPanel.remove(resetButton);
		instance.add(dateSection);
	}

	/**
	 * Count form: the start date, a count choice, and an amount with a unit; submit reads these
	 * under mode 2.
	 */
	private static void showCountEntry() {
		rowOne.addLabel(Messages.getLocalized(strings[14]));
		rowOne.add(AppSupport.horizontalGap());
		rowOne.add(dateInput);
		rowOne.add(AppSupport.horizontalGap());
		rowOne.add(hintLabel);
		rowTwo.addLabel(Messages.getLocalized(strings[12]));
		JRadioButton radioOne = rowThree.addRadioButton(
				Messages.getLocalized(strings[2]), false);
		rowThree.add(AppSupport.horizontalGap());
		countInput = rowThree.addIntegerField("", 0, 100, 10);
		rowThree.add(AppSupport.horizontalGap());
		rowThree.addLabel(Messages.getLocalized(strings[13]));
		JRadioButton radioTwo = rowFour.addRadioButton(
				Messages.getLocalized(strings[15]), false);
		rowFour.add(AppSupport.horizontalGap());
		amountInput = rowFour.addIntegerField("", 0, Short.MAX_VALUE, 10);
		rowFour.add(AppSupport.horizontalGap());
		rowFour.addLabel(Messages.getLocalized(strings[17]));
		rowFour.add(AppSupport.horizontalGap());
		unitCombo = rowFour.addComboBox(unitChoices, unitChoice2);
		rowFour.add(AppSupport.horizontalGap());
		rowFour.addLabel(Messages.getLocalized(strings[16]));
		modeGroup = new ButtonGroup();
		modeGroup.add(radioOne);
		modeGroup.add(radioTwo);
		buttonRow.add(actionButton);
		countSection.add(rowOne);
		countSection.add(rowTwo);
		countSection.add(rowThree);
		countSection.add(rowFour);
		countSection.add(Box.createRigidArea(spacerSize));
		countSection.add(buttonRow);
		okButton.setText(okCommand);
		buttonPanel.add(resetButton);
		instance.add(countSection);
	}

	/**
	 * Amount form: the start date, a choice of a second date in dateInputTwo, or an amount with a
	 * unit.
	 */
	private static void showAmountEntry() {
		rowOne.addLabel(Messages.getLocalized(strings[14]));
		rowOne.add(AppSupport.horizontalGap());
		rowOne.add(dateInput);
		rowOne.add(AppSupport.horizontalGap());
		rowOne.add(hintLabel);
		rowTwo.addLabel(Messages.getLocalized(strings[12]));
		JRadioButton radioOne = rowThree.addRadioButton(
				Messages.getLocalized(strings[3]), false);
		rowThree.add(AppSupport.horizontalGap());
		rowThree.add(dateInputTwo);
		rowThree.add(AppSupport.horizontalGap());
		rowThree.add(hintLabelTwo);
		JRadioButton radioTwo = rowFour.addRadioButton(
				Messages.getLocalized(strings[23]), false);
		rowFour.add(AppSupport.horizontalGap());
		amountInput = rowFour.addIntegerField("", 0, Short.MAX_VALUE, 10);
		rowFour.add(AppSupport.horizontalGap());
		unitCombo = rowFour.addComboBox(unitChoices, unitChoice2);
		modeGroup = new ButtonGroup();
		modeGroup.add(radioOne);
		modeGroup.add(radioTwo);
		buttonRow.add(actionButton);
		amountSection.add(rowOne);
		amountSection.add(rowTwo);
		amountSection.add(rowThree);
		amountSection.add(rowFour);
		amountSection.add(Box.createRigidArea(spacerSize));
		amountSection.add(buttonRow);
		okButton.setText(okCommand);
		buttonPanel.add(resetButton);
		instance.add(amountSection);
	}

	/**
	 * Unlike the reset button, which only calls showMode(0), this also empties every input before
	 * returning to the summary.
	 */
	public static void reset() {
		mode = 0;
		clearFields();
		refreshMode();
	}

	public static void setSource(TransactionSource source) {
		TransactionEntryPanel.source = source;
	}

	/**
	 * Entry fields stay null until their form is first built, hence the null checks.
	 */
	private static void clearFields() {
		if (null != dateInput) {
			dateInput.setText("");
		}
		if (null != dateInputTwo) {
			dateInputTwo.setText("");
		}
		if (null != countInput) {
			countInput.setText("");
		}
		if (null != amountInput) {
			amountInput.setText("");
		}
		if (null != unitCombo && unitCombo.getItemCount() > 0) {
			unitCombo.setSelectedIndex(0);
		}
	}

	/**
	 * Returns true only when the builder reports no validation messages; every earlier failure
	 * returns false, and most of them move focus to the field at fault.
	 */
	private boolean submit() {
		boolean flag = TransactionEntryPanel.flag;
		TransactionBuilder builder = new TransactionBuilder();
		builder.setSource(source);
		// The date is parsed before the selection is checked, so a missing selection logs
		// strings[5] even if the date is also bad, and the date error then waits for the next try.
		Date date = parseDate(dateInput.getText());
		ButtonModel model = modeGroup.getSelection();
		if (null == model) {
			Logger.error(strings[5]);
			return false;
		}
		String command = model.getActionCommand();
		if (null == command) {
			return false;
		}
		if (null == date) {
			dateInput.requestFocusInWindow();
			return false;
		}
		// The raw value is copied before the mode switch, so every mode passes it on.
		builder.setRawValue(FormatState.getRawValue());
		// with the flag set, each mode also applies the steps of the later modes
		switch (mode) {
			case 1: {
				builder.setDate(date);
				// The command is compared with the localized label of the date form's count radio;
				// if the other radio is chosen, control skips straight to the end-date step.
				if (command.equals(Messages.getLocalized(strings[4]))) {
					// The combo index picks the unit, so the default selection at index 1 maps to
					// LengthUnit.getInstance(1).
					LengthUnit units = LengthUnit.getInstance(
							unitCombo.getSelectedIndex());
					String countText = countInput.getText();
					if (countText.length() == 0) {
						Logger.error(strings[9]);
						countInput.requestFocusInWindow();
						return false;
					}
					double count = Integer.parseInt(countText);
					builder.setAmount(new Quantity(count, units, SPVFrame.getContext()));
					if (!flag) {
						break;
					}
				}
				date = parseDate(amountInput.getText());
				if (null == date) {
					amountInput.requestFocusInWindow();
					return false;
				}
				builder.setEndDate(date);
				if (!flag) {
					break;
				}
			}
			case 2: {
				builder.setStartDate(date);
				// For example, in mode 2 with the count radio chosen and 12 typed, the builder
				// gets the start date and a count of 12, then the switch breaks.
				if (command.equals(Messages.getLocalized(strings[2]))) {
					String countText = countInput.getText();
					if (countText.length() == 0) {
						Logger.error(strings[7]);
						countInput.requestFocusInWindow();
						return false;
					}
					int count = Integer.parseInt(countText);
					builder.setCount(count);
					if (!flag) {
						break;
					}
				}
				LengthUnit units = LengthUnit.getInstance(
						unitCombo.getSelectedIndex());
				String amountText = amountInput.getText();
				if (amountText.length() == 0) {
					Logger.error(strings[9]);
					amountInput.requestFocusInWindow();
					return false;
				}
				// When the count radio is not chosen, the amount text is parsed as a double and
				// wrapped with the chosen unit as the extra amount.
				double amount = Double.parseDouble(amountText);
				builder.setExtraAmount(
						new Quantity(amount, units, SPVFrame.getContext()));
				if (!flag) {
					break;
				}
			}
			case 3: {
				builder.setStartDate(date);
				// The second-date radio needs a valid date in dateInputTwo; otherwise the amount
				// is read and set as the total.
				if (command.equals(Messages.getLocalized(strings[3]))) {
					Date extraDate = parseDate(dateInputTwo.getText());
					if (null == extraDate) {
						dateInputTwo.requestFocusInWindow();
						return false;
					}
					builder.setExtraDate(extraDate);
					if (!flag) {
						break;
					}
				}
				LengthUnit units = LengthUnit.getInstance(
						unitCombo.getSelectedIndex());
				String amountText = amountInput.getText();
				if (amountText.length() == 0) {
					Logger.error(strings[8]);
					amountInput.requestFocusInWindow();
					return false;
				}
				double amount = Double.parseDouble(amountText);
				builder.setTotal(
						new Quantity(amount, units, SPVFrame.getContext()));
				break;
			}
			default: {
				break;
			}
		}
		// Only the first message is shown when validation fails; on success the action text and
		// raw value are reset before returning true.
		ArrayList<String> messages = builder.validate(source);
		if (messages.isEmpty()) {
			Logger.show(Logger.INFO,
					Messages.getLocalized(strings[6]) + " " + builder.describe());
			resetActionText();
			return true;
		}
		Logger.show(Logger.INFO, messages.get(0));
		return false;
	}

	/**
	 * Brackets all handling between SPVFrame.beginAction and endAction. Without the flag, each
	 * matched command ends the call straight away, so at most one branch runs.
	 */
	public void actionPerformed(ActionEvent e) {
		boolean flag = TransactionEntryPanel.flag;
		SPVFrame.beginAction();
		String command = e.getActionCommand();
		if (command.equals(okCommand)) {
			handled: {
				switch (mode) {
					case 0: {
						// With no radio selected on the summary, nothing happens and the panel
						// stays in mode 0.
						ButtonModel model = modeGroup.getSelection();
						if (null != model) {
							String type = model.getActionCommand();
							chosen: {
								// For example, with the second option chosen and the flag off, the
								// first test fails, mode becomes 2, the chosen block is left, and
								// refreshMode builds the count form.
								if (type.equals(optionOne)) {
									mode = 1;
									if (!flag) {
										break chosen;
									}
								}
								if (type.equals(optionTwo)) {
									mode = 2;
									if (!flag) {
										break chosen;
									}
								}
								// A command that matches none of the three options skips both the
								// mode change and submit.
								if (!type.equals(optionThree)) {
									break handled;
								}
								mode = 3;
							}
							refreshMode();
							if (flag) {
								break;
							}
						}
						break handled;
					}
					default: {
						break;
					}
				}
				// Reached only from an entry mode (or, with the flag, after switching); a
				// successful submit returns the panel to the summary with cleared fields.
				if (submit()) {
					reset();
				}
			}
			if (!flag) {
				SPVFrame.endAction();
				return;
			}
		}
		// Returns to the summary but keeps whatever was typed in the entry fields.
		if (command.equals(resetCommand)) {
			showMode(0);
			if (!flag) {
				SPVFrame.endAction();
				return;
			}
		}
		if (command.equals(helpCommand)) {
			AppSupport.verifyLicenseKey(AppSupport.localizedPath() + strings[21]);
		}
		SPVFrame.endAction();
	}

	/**
	 * Runs after the section builders in showMode and first clears buttonPanel, so the button
	 * layout set here is the one shown. Glue pushes the buttons right; reset appears only in modes
	 * 1 to 3, then help and OK follow with 10-pixel gaps.
	 */
	private static void rebuildButtons() {
		buttonPanel.removeAll();
		buttonPanel.add(Box.createHorizontalGlue());
		switch (mode) {
			case 1:
			case 2:
			case 3: {
				buttonPanel.add(resetButton);
				buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
				break;
			}
			default: {
				break;
			}
		}
		buttonPanel.add(helpButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(okButton);
	}

	/**
	 * resetActionText later restores the default label.
	 */
	static void setAltText(boolean altText) {
		actionButton.setText(altText ? altButtonText : buttonText);
	}

	static Dimension getSmallSize() {
		return smallSize;
	}

	// first decoding step: a single character is masked with 0x3a
	private static char[] xorToChars(String text) {
		char[] chars = text.toCharArray();
		// Only a one-character input gets this extra mask, so its single character is XORed with
		// 0x3a here and then with 35, the index-0 key, in xorToString.
		if (chars.length == 1) {
			while (chars.length == 0) {
			}
			chars[0] ^= 0x3a;
		}
		return chars;
	}

	// second decoding step: every character is masked with a five-value key
	private static String xorToString(char[] buffer) {
		int i = 0;
		// The early return covers an empty buffer, which the do-while would otherwise index at
		// position 0.
		if (buffer.length == 0) return "";
		do {
			// The key repeats every five characters: index 7 gives 7 % 5 = 2, so that character is
			// XORed with 38. The buffer passed in is changed in place.
			buffer[i] ^= ((i % 5) == 0 ? 35 : (i % 5) == 1 ? 94 : 
				(i % 5) == 2 ? 38 : (i % 5) == 3 ? 18 : 58);
			i++;
		} while (i < buffer.length);
		String aString = new String(buffer);
		// Interning returns the pooled instance, so equal results from separate calls are the same
		// String object.
		return aString.intern();
	}
}
