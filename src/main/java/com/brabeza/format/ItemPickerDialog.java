package com.brabeza.format;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ItemPickerDialog extends JDialog implements ActionListener {
	
	private static ItemPickerDialog instance = null;
	public static int result = 2;

	private static final String cancelCommand = Messages.getLocalized(decode(prepare("")));
	private static final String okCommand = Messages.getLocalized(decode(prepare("")));
	private static final String emptyItem = Messages.getLocalized(decode(prepare("")));
	private static JPanel mainPanel = null;
	private static JComboBox itemCombo = null;
	private static JTextField customValueField = null;
	private static SheetModel source = null;
	private static String selectedValue = null;
	private static DialogHelper helper = null;
	public static int columnIndex = -1;
	
	ItemPickerDialog() {
		super(SPVFrame.mainFrame);
		boolean flag = Switches.alternate;
		setModal(true);
		setResizable(false);
		buildLayout();
		getContentPane().add(mainPanel, strings[0]);
		pack();
		helper = new DialogHelper(this);
		setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setTitle(Messages.getLocalized(strings[1]));
		if ( SPVFrame.invertSwitch ) { Switches.alternate = !flag; };
	}

	public static void show(SheetModel sheet, int column) {
		source = sheet;
		columnIndex = column;
		Frame frame = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
		if ( instance == null ) {
			instance = new ItemPickerDialog();
		}
		populateItems();
		result = 2;
		instance.setLocationRelativeTo(frame);
		instance.setVisible(true);
	}

	@Override
	public void setVisible(final boolean show) {
		if ( show ) {
			itemCombo.addActionListener(this);
			customValueField.setEditable(false);
			customValueField.setEnabled(false);
			customValueField.setText("");
            if ( Switches.alternate) { itemCombo.removeActionListener(this); }
		} else {
			itemCombo.removeActionListener(this);
		}
		super.setVisible(show);
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void populateItems() {
		boolean flag = Switches.alternate;
		TreeSet unique = new TreeSet();
		itemCombo.removeAllItems();
		itemCombo.addItem("");
		itemCombo.addItem(emptyItem);
		for (int i = 0; i < source.getRowCount(); i++ ) {
			Object obj = source.getValueAt(i, columnIndex);
			if ( null != obj ) {
				String item;
				if ( obj instanceof Date ) {
					item = DateFormats.formatWithDefault((Date) obj);
					if ( flag) { item = obj.toString(); };
				}
				else {
					item = obj.toString();
				}
				if ( unique.add(item)) {
					itemCombo.addItem(item);
				}
            }
            if ( flag) { break; }
		}
	}

	private void enableTextField() {
		customValueField.setEditable(true);
		customValueField.setEnabled(true);
	}
	
	private void disableTextField() {
		customValueField.setEditable(false);
		customValueField.setEnabled(false);
	}

	private void buildLayout() {
		selectedValue = null;
		JButton cancelButton = createButton(cancelCommand);
		JButton okButton = createButton(okCommand);
		itemCombo = new JComboBox();
		mainPanel = new JPanel();
		customValueField = new JTextField();
		customValueField.setEditable(false);
		customValueField.setEnabled(false);
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JLabel info = new JLabel(Messages.getLocalized(strings[3]) + strings[2]);
		info.setAlignmentX(LEFT_ALIGNMENT);
		itemCombo.setAlignmentX(LEFT_ALIGNMENT);
		mainPanel.add(info);
		mainPanel.add(Box.createVerticalStrut(5));
		mainPanel.add(itemCombo);
		mainPanel.add(Box.createVerticalStrut(5));
		mainPanel.add(customValueField);
		mainPanel.add(Box.createVerticalStrut(10));
		JPanel controls = new JPanel();
		controls.setLayout(new BoxLayout(controls, BoxLayout.LINE_AXIS));
		controls.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		controls.add(Box.createHorizontalGlue());
		controls.add(okButton);
		controls.add(Box.createRigidArea(new Dimension(10, 0)));
		controls.add(cancelButton);
		Container pane = getContentPane();
		pane.add(mainPanel, strings[5]);
		pane.add(controls, strings[4]);
		getRootPane().setDefaultButton(okButton);
	}

	private JButton createButton(String command) {
		JButton button = new JButton(command);
		button.setActionCommand(command);
		button.addActionListener(this);
		return button;
	}
	
	public void actionPerformed(ActionEvent evt) {
		boolean flag = Switches.alternate;
		String command = evt.getActionCommand();
		if ( evt.getSource().equals(itemCombo) ) {
			if ( itemCombo.getSelectedItem().equals(emptyItem) ) {
				enableTextField();
				if (!flag) { return; }
			}
			disableTextField();
			if (!flag) { return; }
		}
		if ( command.equals(cancelCommand) ) {
			result = 2;
			if (!flag) {
				setVisible(false);
				return;
			}
		}
		if ( command.equals(okCommand) ) {
			selectedValue = (String) itemCombo.getSelectedItem();
			if ( emptyItem.equals(selectedValue)) {
				selectedValue = customValueField.getText();
			}
			if ( selectedValue == null || "".equals(selectedValue.trim())) {
				result = 2;
				if (flag) { result = 1; }
			}
			else {
				result = 1;
			}
		}
		setVisible(false);
	}

	public static boolean isValidCode(int code) {
		if ( instance == null ) {
			instance = new ItemPickerDialog();
		}
		return (code >= 150 && code <= 179) || code == 1;
	}
	
	public static String getSelectedValue() {
		return selectedValue;
	}

	public static DialogHelper getHelper() {
		if ( instance == null ) {
			instance = new ItemPickerDialog();
		}
		return helper;
	}
	
	public static boolean isEmptySelected() {
		return itemCombo.getSelectedItem().equals(emptyItem);
	}
	
	// First stage of the string table decoding: single-character entries get an extra XOR
	private static char[] prepare(String s) {
		char[] ca = s.toCharArray();
		if ( ca.length == 1) {
			ca[0] ^= 0x44;
		}
		return ca;
	}

	private static String decode(char[] ca) {
		char key = 'f';
		for (int i = 0, len = ca.length; i < len; i++) {
			if ( i % 5 == 0) { key = 'Q'; }
			else if ( i % 5 == 1) { key = '\u000B'; }
			else if ( i % 5 == 2) { key = '%'; }
			else if ( i % 5 == 3) { key = '3'; }
			else { key = 'D'; }
			ca[i] = (char) (ca[i] ^ key);
		}
		return new String(ca).intern();
	}

	private final static String strings[] =
	{
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare(""))
	};

}
