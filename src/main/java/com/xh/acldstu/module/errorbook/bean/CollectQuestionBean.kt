package com.xh.acldstu.module.errorbook.bean

/**
 * Constructor fields are private but still drive equals, hashCode and toString. The body
 * properties below are left out of equality.
 */
data class CollectQuestionBean(
    private val questionId: String?,
    private val workId: String?,
    private val studentWorkId: String?,
    private val subject: Int?,
    private val studentId: Long?,
    private val teacherId: Long?,
    private val schoolId: Int?,
    private val workName: String?,
){
    var masteryId : Int? = null //掌握程度id
    /**
     * An Int flag rather than a Boolean, starting at 0.
     */
    var repeatLearnJoin = 0 // 是否进入重难点
    var parentQuestionId: String? = null //父题id

    //试题批注 子题使用批注
    var correctedUrl: String? = null

    // 证明过程/proof
    var proofs: String? = null

    //题目比例图 单元练习使用
    var pictureUrl: String? = null

    //子题列表 单元练习使用 ids
    var children: String? = null

    //题目比例图宽高 单元练习使用
    var pictureHeight: Int = 0
    var pictureWidth: Int = 0

    //问题id列表 单选时
    var questionIdsString: String? = null

    //用户类型
    var questionUserType: Int? = null

    //听力文件播放时倍速
    var playSpeed: Float? = null

    //该错题本版本
    var collectionVersion: Int = 0

    //知识点标签
    var topicLabels: List<UploadLabelBean>? = null
    //分类标签
    var categoryIdList: List<String>? = null
    //语音阅卷
    var mis = false
}
