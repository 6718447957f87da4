/*
 * Lets page script in a WebView call into the app. Each @JavascriptInterface method becomes
 * callable from JavaScript once an instance is registered on the WebView. The forwarding methods
 * pass their arguments unchanged and in the same order to AndroidViewContainerManager, so these
 * signatures must stay in step with that manager's.
 */
package com.valvizo.pvz2cthddev;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * Methods exposed to page script. Each one except showToast forwards to
 * AndroidViewContainerManager.instance() without a null check, so that manager must exist before
 * the page calls them.
 */
public class AndroidForJs
{
	private static String TAG = "AndroidForJs";
	/**
	 * Used only by showToast, as the Context the Toast is built with.
	 */
	private Context context;

	public AndroidForJs(Context context)
	{
		this.context = context;
	}

	/**
	 * Without this annotation the method is hidden from script on API level 17 and above.
	 */
	@JavascriptInterface
	public void showToast(String toast)
	{
		// The shown text is always prefixed with "showToast:".
		Toast.makeText(context, "showToast:"+ toast, Toast.LENGTH_SHORT).show();
	}

	@JavascriptInterface
	public void closeWebview()
	{
		AndroidViewContainerManager.instance().RemoveViewContainer();
	}

    @JavascriptInterface
    public void settlement(String s, int seasonid, int stageid, int level)
    {
		AndroidViewContainerManager.instance().CallSettlement(s,seasonid,stageid,level);
    }

    @JavascriptInterface
    public void lottery(String json)
    {
        AndroidViewContainerManager.instance().DoLottery(json);
    }

    @JavascriptInterface
    public void scoreStoreInfo(String result)
    {
        AndroidViewContainerManager.instance().DoScoreStoreInfo(result);
    }

    @JavascriptInterface
    public void scoreStoreBuy(String result, int itemId)
    {
        AndroidViewContainerManager.instance().DoScoreStoreBuy(result,itemId);
    }

    /**
     * cb_func is not read here; it goes to the manager as given, as it also does in addPlayTimes.
     */
    @JavascriptInterface
    public void consumeCash(String cb_func, int cash_num, int price)
    {
		AndroidViewContainerManager.instance().consumeCash(cb_func, cash_num, price);
    }

    @JavascriptInterface
    public void openAd()
    {
        AndroidViewContainerManager.instance().DoOpenAd();
    }

    @JavascriptInterface
    public void addPlayTimes(String cb_func, int type_id, int add_num){
        AndroidViewContainerManager.instance().addPlayTimes(cb_func,type_id,add_num);
    }
}
