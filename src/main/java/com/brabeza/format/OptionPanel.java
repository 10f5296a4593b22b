/*
 * Builds a panel of option controls in a BoxLayout along one axis, with a fixed size. Every add
 * helper goes through place. place puts a strut of the configured gap before each component after
 * the first, then returns the new component so callers can keep a typed reference to it.
 */
package com.brabeza.format;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import com.brabeza.spv.TitleLabel;

/**
 * A box of option controls: a row or a column that builds its own components.
 */
public class OptionPanel extends JPanel {
    // space put between the components added through the add* helpers
    private int gap = 0;

    /**
     * Preferred and maximum size are both set, so a parent BoxLayout will not stretch the panel.
     * Left alignment lines it up with sibling panels in a vertical box.
     */
    public OptionPanel(Dimension size, int axis) {
        setLayout(new BoxLayout(this, axis));
        setPreferredSize(size);
        setMaximumSize(size);
        setAlignmentX(LEFT_ALIGNMENT);
    }

    /**
     * Only this constructor sets a gap, and it always builds a vertical box, which is why place
     * can use vertical struts.
     */
    public OptionPanel(Dimension size, int pad, int gap) {
        this(size, BoxLayout.Y_AXIS);
        setBorder(BorderFactory.createEmptyBorder(pad, pad, pad, pad));
        this.gap = gap;
    }

    private <T extends Component> T place(T component) {
        // Example: with gap 5, adding three components gives component, strut, component, strut,
        // component. The struts count as components too, so getComponentCount includes them.
        if (gap > 0 && getComponentCount() > 0) {
            add(Box.createVerticalStrut(gap));
        }
        add(component);
        return component;
    }

    // the caption is also the action command, which a ButtonGroup's selection reports
    public JRadioButton addRadioButton(String caption, boolean selected) {
        JRadioButton button = place(new JRadioButton(caption, selected));
        button.setActionCommand(caption);
        return button;
    }

    public JLabel addLabel(String text) {
        return place(new JLabel(text));
    }

    // an empty field passes; otherwise focus stays until the value lies within min and max
    public IntegerField addIntegerField(String value, final int min, final int max, int columns) {
        // The verifier runs when focus tries to leave the field and keeps it there while verify
        // returns false.
        IntegerField field = place(new IntegerField(value, columns));
        field.setInputVerifier(new InputVerifier() {
            public boolean verify(JComponent input) {
                String text = ((IntegerField) input).getText();
                try {
                    int number = Integer.parseInt(text);
                    return number >= min && number <= max;
                } catch (NumberFormatException e) {
                    // Text that is not a number fails parsing, and so does a number beyond int
                    // range. Of these failures only the empty field is accepted, so the field may
                    // be left blank.
                    return text.isEmpty();
                }
            }
        });
        return field;
    }

    public JComboBox<String> addComboBox(Vector<String> items, String selected) {
        JComboBox<String> comboBox = place(new JComboBox<String>(items));
        // A non-editable combo box ignores a selected value that is not among its items and keeps
        // its current choice.
        comboBox.setSelectedItem(selected);
        return comboBox;
    }

    public JCheckBox addCheckBox(String caption, boolean selected) {
        return place(new JCheckBox(caption, selected));
    }

    public JLabel addIconLabel(String text, ImageIcon icon) {
        return place(new JLabel(text, icon, SwingConstants.LEADING));
    }

    public void addComponent(Component component) {
        place(component);
    }

    public void addAll(Component[] components) {
        for (Component component : components) {
            place(component);
        }
    }

    public void addTitleLabel(TitleLabel label) {
        place(label);
    }

    // a title row: what is added after the title goes to the far end
    public void layoutTitle() {
        // Added directly rather than through place, so no gap strut comes before it. Glue only
        // spreads space along a horizontal axis.
        add(Box.createHorizontalGlue());
    }
}
