package com.velveno.activity.product.fragment

/**
 * 资料 (courseware) page of the product details: the same document list as the instructions page,
 * with its open, share and download actions.
 */
class SouceFragment : InstructionsFragment()
