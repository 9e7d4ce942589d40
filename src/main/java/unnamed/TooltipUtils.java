/*
 * Sets a view's tooltip text on API 26 and above through a nested class limited to API 26; older
 * versions skip the call.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class TooltipUtils {

	public static void setTooltipText(@NonNull View view, @Nullable CharSequence tooltipText) {
		// Below API 26 nothing happens and no error is raised.
		if (Build.VERSION.SDK_INT >= 26) {
			Api26Impl.setTooltipText(view,  tooltipText);
		}
		
	}

	@RequiresApi(26)
	public static class Api26Impl {

		@DoNotInline
		public static void setTooltipText(View view, CharSequence tooltipText) {
			view.setTooltipText(tooltipText);
		}
	}
}
