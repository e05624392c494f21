package com.raltetor.txg.offer.productdetail;

/**
 * 商品详情（offer/price/detail）返回的 Taglist 中的一个服务标签。
 * Flag 为 true 的标签才会显示，显示文字为 Remark。
 */
public class TaglistInfo {

	private boolean Flag;//是否支持该标签
	private String Remark;//标签文字

	public boolean isFlag() {
		return Flag;
	}

	public void setFlag(boolean flag) {
		Flag = flag;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}
}
