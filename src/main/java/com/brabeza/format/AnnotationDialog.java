package com.brabeza.format;

import com.brabeza.AnnotationTarget;
import com.brabeza.spv.data.shadowData.Annotation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AnnotationDialog extends JDialog implements ActionListener
{
    private static AnnotationDialog instance = null;

    private static JPanel mainPanel = null;
    private static JComboBox typeCombo = null;
    private static JTextArea textArea = null;

    public static int choice = 2;
    private static final String[] typeNames =
            {
                unscrambleString(unscrambleChars("")), unscrambleString(unscrambleChars("")),
                unscrambleString(unscrambleChars("")), unscrambleString(unscrambleChars("")),
                unscrambleString(unscrambleChars("")), unscrambleString(unscrambleChars("")),
                unscrambleString(unscrambleChars("")), unscrambleString(unscrambleChars("")),
                unscrambleString(unscrambleChars("")), unscrambleString(unscrambleChars("")),
                unscrambleString(unscrambleChars("")), unscrambleString(unscrambleChars("")),
                unscrambleString(unscrambleChars("")), unscrambleString(unscrambleChars("")),
                unscrambleString(unscrambleChars("")), unscrambleString(unscrambleChars("")),
                unscrambleString(unscrambleChars("")), unscrambleString(unscrambleChars("")),
                unscrambleString(unscrambleChars("")), unscrambleString(unscrambleChars("")),
                unscrambleString(unscrambleChars("")), unscrambleString(unscrambleChars("")),
                unscrambleString(unscrambleChars("")), unscrambleString(unscrambleChars(""))
            };
    private static ImageIcon icons[] = null;


    private AnnotationTarget target = null;
    private Annotation annotation = null;

    private static final String[] strings = new String[]
            {
                unscrambleString(unscrambleChars("")),
                unscrambleString(unscrambleChars("")),
                unscrambleString(unscrambleChars("")),
                unscrambleString(unscrambleChars("")),
                unscrambleString(unscrambleChars("")),
                unscrambleString(unscrambleChars("")),
                unscrambleString(unscrambleChars("")),
                unscrambleString(unscrambleChars("")),
                unscrambleString(unscrambleChars("")),
                unscrambleString(unscrambleChars(""))
            };

    private JButton deleteButton = null;


    public AnnotationDialog() throws HeadlessException
    {
        super(SPVFrame.mainFrame);
        setModal(true);
        setResizable(false);
        buildLayout();
        getContentPane().add(mainPanel, strings[9]);
        pack();
        setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }


    private void buildLayout()
    {
        mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Type

        JLabel typeLabel = new JLabel(Messages.getLocalized(strings[2])+"");
        typeLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        if (typeCombo == null)
            initTypeCombo();

        typeCombo.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel typePanel = new JPanel();
        typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.LINE_AXIS));
        typePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        typePanel.add(typeLabel);
        typePanel.add(Box.createHorizontalStrut(10));
        typePanel.add(typeCombo);
        typePanel.add(Box.createHorizontalGlue());

        mainPanel.add(Box.createVerticalStrut(10));
        mainPanel.add(typePanel);
        mainPanel.add(Box.createVerticalStrut(10));

        // Note text
        if (textArea == null)
            textArea = new JTextArea(5, 40);

        JLabel noteLabel = new JLabel(Messages.getLocalized(strings[0]));
        noteLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel notePanel = new JPanel();
        notePanel.setLayout(new BoxLayout(notePanel, BoxLayout.Y_AXIS));
        notePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        notePanel.add(noteLabel);
        notePanel.add(Box.createVerticalStrut(5));
        notePanel.add(scrollPane);

        mainPanel.add(notePanel);
        mainPanel.add(Box.createVerticalStrut(10));

        // Buttons
        JButton cancelButton = AppSupport.createButton(Messages.getLocalized(strings[1]), this);
        JButton updateButton = AppSupport.createButton(Messages.getLocalized(strings[5]), this);
        deleteButton = AppSupport.createButton(Messages.getLocalized(strings[4]), this);

        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.LINE_AXIS));
        buttonsPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        buttonsPanel.add(Box.createHorizontalGlue());
        buttonsPanel.add(updateButton);
        buttonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonsPanel.add(deleteButton);
        buttonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonsPanel.add(cancelButton);
        buttonsPanel.add(Box.createHorizontalGlue());

        Container cp = this.getContentPane();
        cp.add(mainPanel, strings[6]);
        cp.add(buttonsPanel, strings[3]);

        getRootPane().setDefaultButton(updateButton);

    }

    private static void initTypeCombo()
    {
        typeCombo = new JComboBox();
        Dimension size = new Dimension(50, 20);
        typeCombo.setSize(size);
        typeCombo.setPreferredSize(size);
        typeCombo.setMaximumSize(size);
        TypeCellRenderer cellRenderer = new TypeCellRenderer();
        cellRenderer.setMaximumSize(size);
        cellRenderer.setSize(size);
        cellRenderer.setPreferredSize(size);
        typeCombo.setRenderer(cellRenderer);

        loadIcons();
    }


    private static void loadIcons()
    {
        String home = AppSupport.settingsDirectory();
        icons = new ImageIcon[typeNames.length];
        int c = 0;
        for (String typeName : typeNames) {
            icons[c] = new ImageIcon(home + typeName);
            c++;
            typeCombo.addItem(typeName);
        }

    }

    public void actionPerformed(ActionEvent e)
    {
        String actionCommand = e.getActionCommand();
        if (actionCommand.equals(Messages.getLocalized(strings[1])))
        {
            choice = 2;
            setVisible(false);
            return;
        }
        if (actionCommand.equals(Messages.getLocalized(strings[5])))
        {
            choice = 1;
            setVisible(false);
            return;
        }
        if (actionCommand.equals(Messages.getLocalized(strings[4])))
        {
            choice = 3;
        }

        setVisible(false);
    }


    public static void show(AnnotationTarget target, Annotation annotation)
    {
        if (instance == null)
            instance = new AnnotationDialog();
        instance.setTarget(target);
        instance.setAnnotation(annotation);
        Frame f = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
        instance.setLocationRelativeTo(f);
        choice = 2;
        instance.setVisible(true);
    }

    private void setTarget(AnnotationTarget target)
    {
        this.target = target;
    }

    private void setAnnotation(Annotation a)
    {
        this.annotation = a;
        setTitle((a == null ? Messages.getLocalized(strings[7]) : Messages.getLocalized(strings[8])));
        if (a != null)
        {
            for (int n = 0; n < typeCombo.getItemCount(); n++)
            {
                if (typeCombo.getItemAt(n).equals(a.getType()))
                    typeCombo.setSelectedIndex(n);
            }
            textArea.setText(a.getText());
            deleteButton.setEnabled(true);
        } else
        {
            typeCombo.setSelectedIndex(0);
            textArea.setText("");
            deleteButton.setEnabled(false);
        }
    }
    

    public static long getAnnotationId()
    {
        return instance.annotation == null ? 0 : instance.annotation.getId();
    }

    public static String getSelectedType()
    {
        return (typeCombo.getSelectedItem().toString());
    }

    public static String getNoteText()
    {
        return (textArea.getText());
    }

    public static ImageIcon getIcon(String type)
    {
        if (icons == null)
            initTypeCombo();
        int n = 0;
        for (String typeName : typeNames) {
            if (typeName.equalsIgnoreCase(type))
                return icons[n];
            n++;
        }
        return null;
    }

    static ImageIcon[] getIcons()
    {
        return icons;
    }


    static JComboBox getTypeCombo()
    {
        return typeCombo;
    }

    // First step of decoding an obfuscated string constant.
    private static char[] unscrambleChars(String s)
    {
        char[] chars = s.toCharArray();
        char[] current = chars;
        int length;
        char[] result = chars;
        do
        {
            length = current.length;
            result = chars;
            if (length == 1)
            {
                chars = result;
                current = result;
                if (length != 0) break;
            }
            else
            {
                return result;
            }
        }
        while (true);
        result = chars;
        current[0] ^= '\u0006';
        return result;
    }

    // Second step of decoding: XORs every char with a rotating key.
    private static String unscrambleString(char[] chars)
    {
        int length = chars.length;
        int i = 0;
        if (length == 0) return "";
        do
        {
            char c = chars[i];
            byte d = 0;
            int k = i % 5;
            switch(k) {
                case 0: d = 107; break;
                case 1: d = 85; break;
                case 2: d = 50; break;
                case 3: d = 97; break;
                default: d = 6;
            }
            chars[i] = (char)(c ^ d);
            i++;
        }
        while (i < length);
        return (new String(chars)).intern();
    }

}
