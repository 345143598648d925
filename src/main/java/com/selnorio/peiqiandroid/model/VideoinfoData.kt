/*
 * Carries one video's details, authors and after-class problems as a mutable, Java-serializable
 * record.
 */
package com.selnorio.peiqiandroid.model

import java.io.Serializable

/**
 * Every property except videoListVO has a default, so callers must always pass videoListVO;
 * serializing an instance also writes its authorList, problemList and videoListVO objects.
 */
data class VideoinfoData(
		var authorList: List<Author> = listOf(),
		var cover: String = "",
		var createTime: Long = 0,
		var dan: Int = 0,
		var danName: String = "",
		var exp: Int = 0,
		var duration: Int = 0,
		var introduction: String = "",
		var path: String = "",
		var playTimes: Int = 0,
		var problem: String = "",
		var problemList: List<AfterClassProblem> = listOf(),
		var series: String = "",
		var seriesOrder: Int = 0,
		var size: Int = 0,
		var title: String = "",
		var type: Int = 0,
		var videoId: Int = 0,
		var videoListVO: VideoListVO) : Serializable {
}
