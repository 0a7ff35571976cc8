package cn.com.talletia.router.faceauth

/** Shows the face policy content once it is loaded; no module in the tree implements it. */
interface IFacePolicyView
