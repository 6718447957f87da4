/*
 * Turns the billing configuration into a PayConfig: decryptContent yields the XML text, and
 * parsePayConfig walks it once, sending each param element to PayConfigUtil.parseElement and
 * building one Goods per goods element, whose attributes and payway children
 * PayConfigUtil.parseAttribute fills. parsePayConfig expects already decrypted content.
 */
package com.qualatec.twOfflineSdk.paycfg;

import android.content.Context;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayConfig;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.tools.Des;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.StringUtils;

import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * twpay计费配置解析。文件内容为 Des 加密的XML：
 * <pre>
 * &lt;twpay&gt;
 *   &lt;param name="applicationId" value="..."/&gt;   (also channelsId, versionCode, operator)
 *   &lt;goods goodsId="..." goodsName="..." price="..."&gt;
 *     &lt;payway id="..." name="..." operators="99" feeCode="..." realPrice="..." usethirdpay="..." nothirdpay="..."/&gt;
 *   &lt;/goods&gt;
 * &lt;/twpay&gt;
 * </pre>
 * A pay way joins its goods only when PayConfigUtil.checkCarrierAndFeeCode allows it.
 */
public class PayConfigParser {

	/**
	 * 解密配置内容，失败时返回null
	 */
	public static String decryptContent(String content) {
		// Blank input returns null without calling Des, and decryption errors are logged and also
		// return null, so callers test for null rather than catching.
		if (!StringUtils.isStrValid(content)) {
			return null;
		}
		try {
			return Des.decrypt(content);
		} catch (Exception e) {
			LogUtils.w("decryptContent failed:" + e.getMessage());
			return null;
		}
	}

	/**
	 * Goods are appended to payConfig's existing list, so a second call adds a second copy. A
	 * parse error is logged and ends the walk, keeping the goods added before it.
	 */
	public void parsePayConfig(Context context, PayConfig payConfig, String content) {
		try {
			Document document = DocumentHelper.parseText(content);
			Element root = document.getRootElement();
			for (Element param : (List<Element>) root.elements("param")) {
				PayConfigUtil.parseElement(param, payConfig);
			}
			for (Element goodsElement : (List<Element>) root.elements("goods")) {
				Goods goods = new Goods();
				for (Iterator<Attribute> it = goodsElement.attributeIterator(); it.hasNext();) {
					PayConfigUtil.parseAttribute(it.next(), goods);
				}
				for (Element payWayElement : (List<Element>) goodsElement.elements("payway")) {
					PayWay payWay = new PayWay();
					for (Iterator<Attribute> it = payWayElement.attributeIterator(); it.hasNext();) {
						PayConfigUtil.parseAttribute(it.next(), payWay);
					}
					if (PayConfigUtil.checkCarrierAndFeeCode(payWay, goods, payConfig)) {
						PayConfigUtil.addPayWayToGood(goods, payWay, payConfig);
					} else {
						LogUtils.i("计费方式不可用 goodsId:" + goods.getGoodsId() + " payWay:" + payWay.getId());
					}
				}
				// The goods is added even when every pay way was rejected, leaving an empty pay
				// way list, which TwOfflineSDKImpl.doPay reports as a payment failure.
				payConfig.getGoodsList().add(goods);
			}
		} catch (Exception e) {
			LogUtils.w("parsePayConfig failed:" + e.getMessage());
		}
	}
}
