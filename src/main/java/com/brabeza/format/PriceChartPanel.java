/*
 * Swing panel that issues its drawing calls to a Painter, clearing and refilling it only while the
 * static needsRefresh flag is set, and calling painter.paint on every paint. A refill draws the
 * selected label either in a bubble or in a small frame, chosen by the width the model leaves,
 * plus a value scale whose ticks follow the model's step size. initResources must run before the
 * first paint, because painting reads the colors, fonts and lists it sets.
 */
package com.brabeza.format;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Date;
import java.util.LinkedList;

import javax.swing.JPanel;

public class PriceChartPanel extends JPanel
{   
  private final int margin = 10;
  private final int gap = 10;
  private final int shortThreshold = 110;
  private final int longThreshold = 130;
  private final int smallGap = 5;
  private final int padding = 10;
  private final int baseY = 250;
  private final int inset = 10;
  private final int labelGap = 25;
  private final int topMargin = 40;

  private ChartDataModel dataModel = null;
  private ChartSettings settings = null;
  Date timestamp = null;
  ValueAxis valueAxis = null;

  Painter painter = null;

  /**
   * These fields are static, so needsRefresh, pageCounter and lastWidth are shared by every
   * PriceChartPanel instance: one panel clearing needsRefresh stops the others from refilling too.
   */
  private static int pageCounter = 0;
  private static boolean needsRefresh = true;
  private static int lastWidth;

  private Font boldFont = null;
  private Font plainFont = null;
  private Font smallFont = null;

  private Color textColor = null;
  private Color backgroundColor = null;
  private Color accentColor = null;
  private Color fillColor = null;
  private Color alertColor = null;
  private Color alertFillColor = null;
  boolean boldActive = true;

  private LinkedList<String> labels = null;
  private LinkedList<Integer> values = null;
  
  String currentLabel = "";

  public PriceChartPanel(ChartDataModel model)
  {
    dataModel = model;
    settings = model.getSettings();
    painter = new Painter();
  }

  public void initResources()
  {
    textColor = Color.BLACK;
    backgroundColor = Color.WHITE;
    accentColor = Color.BLUE;
    fillColor = new Color(200, 200, 255);
    alertColor = Color.RED;
    alertFillColor = new Color(255, 200, 200);
    boldFont = new Font(AppSupport.getCurrentFont().getName(), Font.BOLD, 12);
    plainFont = new Font(AppSupport.getCurrentFont().getName(), Font.PLAIN, 12);
    smallFont = new Font(AppSupport.getCurrentFont().getName(), Font.PLAIN, 11);
    setDoubleBuffered(false);
    labels = dataModel.getLabels();
    values = dataModel.getValues();
  }

  public void refresh()
  {
    revalidate();
    repaint();
  }

  public void setNeedsRefresh(boolean refresh)
  {
    needsRefresh = refresh;
  }
  
  public int getPageCounter()
  {
   return PriceChartPanel.pageCounter;
     }

  @Override
  protected synchronized void paintComponent(Graphics g1)
  {
    Graphics2D g = (Graphics2D) g1;
    int width = dataModel.getWidth();
    // Copied to the static lastWidth because drawScale places tick labels from it and adds
    // pageCounter to it on each call.
    lastWidth = width;
    setBackground(backgroundColor);
    super.paintComponent(g);
    timestamp = settings.getTimestamp();
    valueAxis = settings.getValueAxis();
    if (valueAxis != null)
    { 
      if (needsRefresh)
      {
        SPVFrame.lockPainting();
        painter.clear();
                
        if (dataModel.getData().size() != 0)
        {
          drawEntry(dataModel.getSelectedIndex());
          if (ChartDataModel.flag != 0) {
            drawScale(100);
          }
           }
        else
        {
          drawScale(100);
        }

        // Cleared only after a full refill, so repaints triggered by refresh replay the existing
        // drawing until setNeedsRefresh(true) is called.
        needsRefresh = false;
        SPVFrame.unlockPainting();
      }   
          

      painter.paint(g);
    }
  }

  public String getCurrentLabel()
  {
    return currentLabel;
  }
  
  public boolean isBoldActive()
  {
    return boldActive;
  }

  private void drawEntry(int index)
  {
    int width = dataModel.getWidth();
    String label = labels.get(index);
    currentLabel = label;
    int value = values.get(index);
    drawScale(value);

    // The room for the label is the width minus the margin minus 50. For width 200 this is 140, at
    // least longThreshold 130, so the large bubble with labelGap 25 is drawn; width 175 gives 115,
    // the short bubble with gap 10; width 150 gives 90, the small frame.
    int available = width - margin - 50;
    Font selectedFont;
    // Bold is used only when the value exceeds 100 and ChartDataModel.flag is 0; boldActive
    // records the choice for isBoldActive.
    if (value > 100) {
      selectedFont = boldFont;
      boldActive = true;
      if (ChartDataModel.flag != 0) {
        selectedFont = plainFont;
        boldActive = false;
      }
    }
    else
    {
      selectedFont = plainFont;
      boldActive = false;
    }

    FontMetrics metrics = getFontMetrics(selectedFont);
    Graphics graphics = getGraphics();
    Rectangle2D bounds = metrics.getStringBounds(label, graphics);
    int textWidth = (int) bounds.getWidth();
    if (graphics != null) graphics.dispose();

    if (available >= longThreshold) {
      drawBubble(label, textWidth, available, longThreshold, selectedFont, labelGap);
    } else if (available >= shortThreshold && available < longThreshold) {
      drawBubble(label, textWidth, available, shortThreshold, selectedFont, gap);
    } else
    {
      if (available < shortThreshold)
      {
        int trendOffset = 5;
        // The frame width is padding 10 plus two trend offsets of 5, the text width and smallGap
        // 5, that is 25 plus the text width; with 90 available, the label only appears when its
        // text is under 65 pixels wide.
        int frameWidth = trendOffset + padding
            + textWidth + smallGap
            + trendOffset;
        
        if (available > frameWidth)
        {
          painter.drawText(true, label, padding + trendOffset
              + padding, 290.0F);
          if (selectedFont == boldFont) {
            painter.setFont(true, selectedFont);
            painter.setColor(true, Color.RED);
          }
          drawFrame(padding, 270, frameWidth, 30);
        }
      }
    }
  }

  private void drawBubble(String label, int textWidth, int available, int minWidth, Font font, int legendWidth)
  {
    // Centers the bubble in the available space. Example: available 140, text 60 wide, minWidth
    // 130 gives center 80, a width of 75 raised to 130, and left 80 - 65 = 15.
    int center = margin + (available / 2);
    int bubbleWidth = margin + textWidth + smallGap;
    if (bubbleWidth <= minWidth) {
      bubbleWidth = minWidth;
    }

    int bubbleLeft = center - (bubbleWidth / 2);
    // A bubble too wide to center is pinned at the margin and narrowed to available - margin; text
    // 200 wide with available 140 gives left -27, so left becomes 10 and the width 130.
    if (bubbleLeft < margin) {
      bubbleLeft = margin;
      bubbleWidth = available - margin;
    }

    int textLeft = bubbleLeft + inset;
    String visibleText = truncateText(label, bubbleWidth - inset - 5, font);
    painter.drawText(true, visibleText, textLeft, 270.0F);
    painter.setFont(true, font);
    if (font == boldFont) {
      painter.setFont(true, font);
      painter.setColor(true, Color.RED);
    }
    drawFrame(bubbleLeft, 250, bubbleWidth, 70);
    drawLegend(textLeft, 250, legendWidth);
  }

  private void drawFrame(int x, int y, int width, int height)
  {
    painter.drawRect(true, x, y, width, height);

    painter.drawRoundRect(true, x + 5, y + height, width, 5.0F);

    painter.drawRoundRect(true, x + width, y + 5, 5.0F, height);
  }

  private void drawLegend(int x, int y, int width)
  {
    painter.drawText(true, captions[2], x, y + 40);

    painter.drawText(true, captions[1], x, y + 60);

    painter.setFont(true, smallFont);

    painter.setColor(false, alertFillColor);
    painter.drawRoundRect(false, x + 80, y + 30, width, 15.0F);

    painter.setColor(false, alertColor);
    painter.drawRect(false, x + 80, y + 30, width, 15.0F);

    painter.setColor(false, fillColor);
    painter.drawRoundRect(false, x + 80, y + 50, width, 15.0F);

    painter.setColor(false, accentColor);
    painter.drawRect(false, x + 80, y + 50, width, 15.0F);
  }

  private String truncateText(String text, int maxWidth, Font font)
  {
    int flag = ChartDataModel.flag;
    String result = text;
    FontMetrics metrics = getFontMetrics(font);
    Graphics graphics = getGraphics();
    Rectangle2D bounds = metrics.getStringBounds(text, graphics);
    double totalWidth = bounds.getWidth();
    
    if ((int) totalWidth > maxWidth) {
      // Walks prefixes from the full text downward and keeps the first one strictly narrower than
      // maxWidth; setting i to -1 ends the loop. The empty prefix has width 0, so any positive
      // maxWidth yields at least an empty string, while a maxWidth of 0 or less leaves the full
      // text.
      for (int i = text.length(); i >= 0; i--)
      {
        Rectangle2D bounds2 = metrics.getStringBounds(text, 0, i, graphics);
        double partialWidth = bounds2.getWidth();
        if ((int) partialWidth < maxWidth)
        {
          result = text.substring(0, i);
          i = -1;
        }
        // With a non-zero flag only the full-length prefix is tried, and since it was already too
        // wide, the text comes back untruncated.
        if (flag != 0)
        {
          break;
        }
      }
      
    }
    else {
      if (graphics != null) graphics.dispose();
      return text;
    }

    if (graphics != null) graphics.dispose();
    return result;
  }

  private void drawScale(int value)
  {
    int flag = ChartDataModel.flag;
    int maxValue = value;
    if (maxValue == 0) {
      maxValue = 100;
    }

    int stepSize = dataModel.getStep(maxValue);

    // The tick count rounds up: value 260 with step 50 gives ceil(5.2) = 6 ticks; any value up to
    // 100 is forced to 5 ticks whatever the step.
    int tickSteps = (int) Math.ceil((float) maxValue / stepSize);

    if (maxValue <= 100) {
      tickSteps = 5;
    }

    int currentValue = stepSize;
    int top = getHeight() - 30 - 30;
    // Grows the shared lastWidth by pageCounter on every call; when drawScale runs twice in one
    // refill, the second scale is shifted by pageCounter again.
    lastWidth += getPageCounter();
    int chartSpan = getHeight() - 30 - 30;

    int tickSpacing = chartSpan / tickSteps;
    
    for (int k = 1; k <= tickSteps; k++)
    {
      float yOffset = k * tickSpacing - 2;
      String tickLabel = currentValue + "";
      // The label offset from lastWidth grows with its digits: 30 plus 2 per character, 30 plus 3
      // per character for labels longer than 4, and 25 + 6 = 31 for exactly 3 characters; for
      // example, 10000 gives 45.
      int labelWidth = 30 + tickLabel.length() * 2;
      // A non-zero flag returns before the first tick, so neither the ticks nor the captions[0]
      // text are drawn.
      if (flag != 0)
      {
        return;
      }
      
      boolean skipLabelSizing = false;
      if (tickLabel.length() > 4) {
        labelWidth = 30 + tickLabel.length() * 3;
        if (flag == 0) {
          skipLabelSizing = true;
        }
      }
      if ((!skipLabelSizing) && (tickLabel.length() == 3)) {
        labelWidth = 25 + tickLabel.length() * 2;
      }
      painter.drawText(false, tickLabel, lastWidth - labelWidth, top + 30 - yOffset + 5.0F);

      painter.drawLine(false, lastWidth - 8, top + 30 - yOffset, lastWidth, top + 30 - yOffset);

      painter.setColor(false, textColor);

      currentValue += stepSize;
      if (flag != 0)
      {
        break;
      }
    }

    painter.drawText(true, captions[0], lastWidth - 60, getHeight() - 22);

    painter.setFont(true, smallFont);
    painter.setColor(true, textColor);
  }

  @Override
  public Dimension getPreferredSize()
  {
    // The preferred width is where the axis projects the settings timestamp, and the height stays
    // the current one; without an axis, the JPanel default applies.
    ValueAxis axis = settings.getValueAxis();
    if (axis != null)
    {
      return new Dimension((int) axis.project(settings.getTimestamp()), getHeight());
    }

    return super.getPreferredSize();
  }

  // Restores an obfuscated string literal.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
      case 0:
        key = 100;
        break;
      case 1:
        key = 102;
        break;
      case 2:
        key = 49;
        break;
      case 3:
        key = 104;
        break;
      default:
        key = 109;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

 private final static String[] captions = {
  decode(""),
  decode(""),
  decode("")};

}
