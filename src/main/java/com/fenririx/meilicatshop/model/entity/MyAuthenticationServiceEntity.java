/*
 * Serializable wrapper holding one MemberEntity in a private field, reached only through its
 * getter and setter and null until set.
 */
package com.fenririx.meilicatshop.model.entity;

import java.io.Serializable;

public class MyAuthenticationServiceEntity implements Serializable {
	private MemberEntity memberInfo;

	public MemberEntity getMemberInfo() {
		return memberInfo;
	}

	public void setMemberInfo(MemberEntity memberInfo) {
		this.memberInfo = memberInfo;
	}

}
