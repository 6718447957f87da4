/*
 * Checks that a parsed pay config is usable, copies XML attribute and element values into String
 * fields of a bean by reflection, and decides for each goods item which pay ways may bill it and
 * get attached. checkCarrierAndFeeCode reads the SIM state and the noFeeCode flag from the
 * twOfflinePay.xml asset through QualatecPayConfig. So the game context and SIM state must be set
 * before it runs. addPayWayToGood reads the same flag and records the newest carrier pay way on
 * the PayConfig it is given.
 */
package com.qualatec.twOfflineSdk.paycfg;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayConfig;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.SimState;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.ObjectUtils;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.lang.reflect.Field;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class PayConfigUtil {

	public static String OPERATOR_CARRIER = "00";
	/**
	 * Operators value that marks a pay way as third-party; it is matched ignoring case before any
	 * other rule applies.
	 */
	public static String OPERATOR_THIRD = "99";

	/**
	 * A config is usable only with a non-empty application id and at least one goods item;
	 * payConfig itself must not be null.
	 */
	public static boolean checkPayConfig(PayConfig payConfig) {

		return StringUtils.isStrValid(payConfig.getApplicationId())
				&& payConfig.getGoodsList() != null
				&& payConfig.getGoodsList().size() > 0;
	}

	/**
	 * Sets the bean field whose name equals the attribute name. When no field is found (null) or
	 * the field is not a String, nothing changes, so typed fields never receive text.
	 */
	public static void parseAttribute(Attribute attribute, Object bean) {
		Field field = ObjectUtils.getFiledByName(bean, attribute.getName());
		if (field != null && field.getType().equals(String.class)) {
			ObjectUtils.setFieldValue(field, bean, attribute.getValue());
		}
	}

	/**
	 * The element's name attribute picks the field and its value attribute is stored, under the
	 * same String-only rule as parseAttribute.
	 */
	public static void parseElement(Element element, Object bean) {
		Field field = ObjectUtils.getFiledByName(bean, element.attributeValue("name"));
		if (field != null && field.getType().equals(String.class)) {
			ObjectUtils.setFieldValue(field, bean, element.attributeValue("value"));
		}
	}

	public static boolean checkMcccProvince(PayWay payWay) {
		return false;
	}

	/**
	 * Returns whether payWay may bill goods. A null config or operator, or an operator text with
	 * no ChannelType, gives false. A pay way without a fee code passes only when noFeeCode is on.
	 * MM, CT and CU then allow, and CM reaches default and allows.
	 */
	public static boolean checkCarrierAndFeeCode(PayWay payWay, Goods goods,
			PayConfig payConfig) {
		SimState simState = QualatecPayConfig.getSimState();
		if (payConfig != null && payConfig.getOperator() != null) {
			// Matching is exact, so "cmcc" in lower case gives null and the method returns false.
			ChannelType type = ChannelType.getEnum(payConfig.getOperator());
			if (type == null) {
				LogUtils.w("payConfig operator 配置错误");
				return false;
			}

			String noFeeCode = Tools.getValueFromAssetsByParamName(
					QualatecPayConfig.getGameContext(), "twOfflinePay.xml",
					"noFeeCode");
			// Only the exact text "true" turns the flag on; "TRUE" or an empty value counts as
			// off.
			boolean isConsiderFeeCode = noFeeCode.equals("true") ? true : false;

			// 没有计费代码且未配置noFeeCode时,不允许计费
			if (!StringUtils.isStrValid(payWay.getFeeCode()) && !isConsiderFeeCode) {
				return false;
			}
			switch (type) {
			case MM:

				break;
			// CHANNEL is the NONE operator. Here only a third-party pay way can pass, by price
			// threshold or exclusion list, and every other path returns false.
			case CHANNEL:
				// 如果是第三方支付,TWPAY的OPERATOR_THIRD为99
				if (payWay.getOperators().equalsIgnoreCase(OPERATOR_THIRD)) {
					// 使用第三方的最低金额
					if (StringUtils.isStrValid(payWay.getUsethirdpay())) {
						float usethirdpay = 0;
						float price =0;
						try {
							usethirdpay = Float.parseFloat(payWay.getUsethirdpay());
							price = Float.parseFloat(goods.getPrice());
						} catch (Exception e) {
							LogUtils.w("useThirdPayPrice不正确");
						}

						// On a parse failure the value not yet parsed stays 0. A bad usethirdpay
						// gives 0 >= 0 and allows, while a bad price gives 0 and blocks any
						// positive threshold. Example: usethirdpay "6" with price "5" returns
						// false.
						return price >= usethirdpay;
					} else if (!payWay.getNothirdpay().contains(
							goods.getGoodsId())) { // 不能使用第三方支付的商品编号的集合
						return true;
					}
				}
				// 其余情况一律不允许计费(仍会比较当前卡的运营商)
				if (!payWay.getOperators().equalsIgnoreCase(simState.getOperator())
						&& !isConsiderFeeCode) {
					return false;
				}
				return false;
			case CT:

				break;
			case CU:

				break;
			default:
				// Reached only by CM, the one constant without its own case.
				return true;
			}

			return true;
		}

		LogUtils.w("payConfig operator 配置错误");
		return false;
	}

	/**
	 * Third-party ways are appended at once, even when they repeat. Other ways are skipped when
	 * noFeeCode is on and the goods item already has any pay way, or when one with the same
	 * operators text (case-sensitive) is present. Otherwise they are appended.
	 */
	public static void addPayWayToGood(Goods goods, PayWay payWay,
			PayConfig payConfig) {
		// 如果是第三方支付直接加入
		if (payWay.getOperators().equalsIgnoreCase(OPERATOR_THIRD)) {
			goods.getPayWayList().add(payWay);
			return;
		}
		
		String noFeeCode = Tools.getValueFromAssetsByParamName(
				QualatecPayConfig.getGameContext(), "twOfflinePay.xml",
				"noFeeCode");
		boolean isConsiderFeeCode = noFeeCode.equals("true") ? true : false;

		// 配置了noFeeCode时,商品已有计费方式则不再添加
		if (isConsiderFeeCode && goods.getPayWayList().size() > 0) {
			return;
		}

		for (int i = 0; i < goods.getPayWayList().size(); i++) {
			PayWay item = goods.getPayWayList().get(i);
			if (item.getOperators().equals(payWay.getOperators())) {
				return;
			}
		}

		goods.getPayWayList().add(payWay);

		// 记录当前计费方式提供计费信息
		if (!payWay.getOperators().equals(OPERATOR_THIRD)) {
			payConfig.setCurCarrierPayWay(payWay);
		}

	}

	/**
	 * Operator names found in PayConfig: "CUCC" maps to CU and "NONE" maps to CHANNEL.
	 */
	public enum ChannelType {
		CHANNEL("NONE"), MM("MM"), CM("CMCC"), CU("CUCC"), CT("CTCC");

		private final String text;

		private ChannelType(final String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}

		/**
		 * Does a linear, case-sensitive search over toString; null or unknown text gives null.
		 */
		public static ChannelType getEnum(String text) {
			if (text == null)
				return null;
			for (ChannelType channelType : ChannelType.values()) {
				if (channelType.toString().equals(text)) {
					return channelType;
				}
			}
			return null;
		}
	}
}
