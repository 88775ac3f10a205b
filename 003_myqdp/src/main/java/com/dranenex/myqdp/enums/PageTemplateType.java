package com.dranenex.myqdp.enums;

/**
 * Order of constants matters if any code relies on ordinal() or persists the ordinal rather than
 * the name.
 */
public enum PageTemplateType {
	Entity, //单表实体
	Search, // 查询检索
	One2Many, //一对多(单表)编辑
	One2ManyTab,//一对多(选项卡)编辑
	ManyOne2Many,//不定主表 多个一对多编辑 
	Many2Many,//多对多编辑,中间表在系统中无作用
	Many2ManyPart,//多对多编辑,中间表在系统中有作用,有其他字段
	Process,// 流程
	Common,//普通页面
}
