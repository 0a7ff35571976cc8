package cn.com.talletia.framework.data.model

/** A state that a data status (BaseDataIStatus) carries, such as Status or LoginStatus. */
interface IStatus
