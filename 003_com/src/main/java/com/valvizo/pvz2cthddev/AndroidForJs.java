package com.valvizo.pvz2cthddev;

import android.content.Context;
import android.widget.Toast;

/**
 * Methods exposed to page script. Each one except showToast forwards to
 * AndroidViewContainerManager.instance() without a null check, so that manager must exist before
 * the page calls them.
 */
public class AndroidForJs
{
	private static String TAG = "AndroidForJs";
	private Context context;

	public AndroidForJs(Context context)
	{
		this.context = context;
	}

	public void showToast(String toast)
	{
		// The shown text is always prefixed with "showToast:".
		Toast.makeText(context, "showToast:"+ toast, Toast.LENGTH_SHORT).show();
	}

	public void closeWebview()
	{
		AndroidViewContainerManager.instance().RemoveViewContainer();
	}

    public void settlement(String s, int seasonid, int stageid, int level)
    {
		AndroidViewContainerManager.instance().CallSettlement(s,seasonid,stageid,level);
    }

    public void lottery(String json)
    {
        AndroidViewContainerManager.instance().DoLottery(json);
    }

    public void scoreStoreInfo(String result)
    {
        AndroidViewContainerManager.instance().DoScoreStoreInfo(result);
    }

    public void scoreStoreBuy(String result, int itemId)
    {
        AndroidViewContainerManager.instance().DoScoreStoreBuy(result,itemId);
    }

    public void consumeCash(String cb_func, int cash_num, int price)
    {
		AndroidViewContainerManager.instance().consumeCash(cb_func, cash_num, price);
    }

    public void openAd()
    {
        AndroidViewContainerManager.instance().DoOpenAd();
    }

    public void addPlayTimes(String cb_func, int type_id, int add_num){
        AndroidViewContainerManager.instance().addPlayTimes(cb_func,type_id,add_num);
    }
}
