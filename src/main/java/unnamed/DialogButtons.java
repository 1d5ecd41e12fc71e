/*
 * Builds a centered, scrollable vertical column of styled buttons for a dialog. The constructor
 * puts a padded LinearLayout inside a ScrollView wrapped by ViewUtils.wrapCentered. createButton
 * appends a full-width button styled through Style with the three key fields. getView returns the
 * root view to place in the dialog.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dorlavia.android.util.Style;

public final class DialogButtons
{
   private FrameLayout contentFrame;
   private final Context context;
   private String buttonPressedTextColorKey = "style.button.pressed.text.color";
   /**
    * Style keys read by createButton; only buttons created after a change use the new keys.
    */
   public String buttonTextColorKey = "style.button.text.color";
   public String buttonTextSizeKey = "style.button.text.size";
   public final LinearLayout layout;
   private final View rootView;

   public DialogButtons(Context context)
   {
      this.context = context;
      this.layout = Style.createLinearLayout(context);
      this.layout.setOrientation(LinearLayout.VERTICAL);
      this.layout.setGravity(Gravity.CENTER);
      // 10 dp top and bottom, 20 dp left and right; the 500 dp minimum width keeps the column wide
      // even with short labels.
      int padding = BitmapUtils.dpToPx(context, 10);
      int sidePadding = BitmapUtils.dpToPx(context, 20);
      this.layout.setPadding(sidePadding, padding, sidePadding, padding);
      this.layout.setMinimumWidth(BitmapUtils.dpToPx(context, 500));

      ScrollView scrollView = new ScrollView(context);
      scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      scrollView.addView(this.layout);

      this.rootView = ViewUtils.wrapCentered(scrollView);
   }

   public final Button createButton()
   {
      Button button = Style.createButton(this.context, this.buttonTextSizeKey, this.buttonTextColorKey, this.buttonPressedTextColorKey);
      button.setGravity(Gravity.CENTER);
      button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      // Buttons stack in the order createButton is called.
      this.layout.addView(button);
      return button;
   }

   public final View getView()
   {
      if (this.contentFrame != null)
      {
         return this.contentFrame;
      }
      return this.rootView;
   }
}
