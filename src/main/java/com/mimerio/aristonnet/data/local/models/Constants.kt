/*
 * Holds per-location emission constants decoded with kotlinx.serialization, with one list per JSON
 * key, and flattens them into a single list where each entry is tagged with its key. The decoded
 * lists are read-only after construction. setLocationConstants() must be called after decoding,
 * because locationConstants is transient and starts empty. Each call copies every element's
 * emission_constant and date into a new LocationConstant, keeping the order in which the lists are
 * declared.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Every list has a default value, so a JSON object that lacks any of these keys still decodes and
 * leaves that list empty.
 */
@Serializable
class Constants {
    val default: List<Default> = ArrayList()
    @SerialName("HR")
    val hr: List<HR> = ArrayList()
    @SerialName("GR")
    val gr: List<GR> = ArrayList()
    @SerialName("IT")
    val it: List<IT> = ArrayList()
    @SerialName("PT")
    val pt: List<PT> = ArrayList()
    @SerialName("ES")
    val es: List<ES> = ArrayList()
    @SerialName("TR")
    val tr: List<TR> = ArrayList()
    @SerialName("CY")
    val cy: List<CY> = ArrayList()
    @SerialName("AT")
    val at: List<AT> = ArrayList()
    @SerialName("CH")
    val ch: List<CH> = ArrayList()
    @SerialName("CN")
    val cn: List<CN> = ArrayList()
    @SerialName("HK")
    val hk: List<HK> = ArrayList()
    @SerialName("MO")
    val mo: List<MO> = ArrayList()
    @SerialName("BE")
    val be: List<BE> = ArrayList()
    @SerialName("FR")
    val fr: List<FR> = ArrayList()
    @SerialName("DE")
    val de: List<DE> = ArrayList()
    @SerialName("DK")
    val dk: List<DK> = ArrayList()
    @SerialName("LI")
    val li: List<LI> = ArrayList()
    @SerialName("NL")
    val nl: List<NL> = ArrayList()
    @SerialName("IE")
    val ie: List<IE> = ArrayList()
    @SerialName("IM")
    val im: List<IM> = ArrayList()
    @SerialName("GB")
    val gb: List<GB> = ArrayList()
    @SerialName("PL")
    val pl: List<PL> = ArrayList()
    @SerialName("CZ")
    val cz: List<CZ> = ArrayList()
    @SerialName("RO")
    val ro: List<RO> = ArrayList()
    @SerialName("SI")
    val si: List<SI> = ArrayList()
    @SerialName("HU")
    val hu: List<HU> = ArrayList()
    @SerialName("BG")
    val bg: List<BG> = ArrayList()
    @SerialName("SK")
    val sk: List<SK> = ArrayList()
    @SerialName("RS")
    val rs: List<RS> = ArrayList()
    @SerialName("UA")
    val ua: List<UA> = ArrayList()
    @SerialName("LV")
    val lv: List<LV> = ArrayList()
    @SerialName("LT")
    val lt: List<LT> = ArrayList()
    @SerialName("BY")
    val by: List<BY> = ArrayList()
    @SerialName("RU")
    val ru: List<RU> = ArrayList()
    @SerialName("KZ")
    val kz: List<KZ> = ArrayList()
    @SerialName("CA")
    val ca: List<CA> = ArrayList()
    @SerialName("US")
    val us: List<US> = ArrayList()
    /**
     * This is the last list that setLocationConstants() reads, so its entries always end up at the
     * tail of locationConstants.
     */
    @SerialName("AR")
    val ar: List<AR> = ArrayList()

    // Filled by setLocationConstants(); not part of the serialized form
    @Transient
    val locationConstants: MutableList<LocationConstant> = mutableListOf<LocationConstant>()

    /**
     * Appends rather than rebuilds: the list is never cleared, so calling this twice leaves two
     * copies of every entry. Entries are added list by list in statement order, and each list
     * keeps its own element order. For example, two default entries and one HR entry give
     * [default, default, HR] before any GR entry.
     */
    fun setLocationConstants() {
        // The "default" tag matches the JSON key of this list, which is the only one not renamed
        // with @SerialName.
        default.forEach { locationConstants.add(LocationConstant("default", it.emission_constant, it.date)) }
        hr.forEach { locationConstants.add(LocationConstant("HR", it.emission_constant, it.date)) }
        gr.forEach { locationConstants.add(LocationConstant("GR", it.emission_constant, it.date)) }
        // Inside the lambda, it is the element and shadows the property named it, so this.it is
        // used to name the list explicitly.
        this.it.forEach { locationConstants.add(LocationConstant("IT", it.emission_constant, it.date)) }
        pt.forEach { locationConstants.add(LocationConstant("PT", it.emission_constant, it.date)) }
        es.forEach { locationConstants.add(LocationConstant("ES", it.emission_constant, it.date)) }
        tr.forEach { locationConstants.add(LocationConstant("TR", it.emission_constant, it.date)) }
        cy.forEach { locationConstants.add(LocationConstant("CY", it.emission_constant, it.date)) }
        at.forEach { locationConstants.add(LocationConstant("AT", it.emission_constant, it.date)) }
        ch.forEach { locationConstants.add(LocationConstant("CH", it.emission_constant, it.date)) }
        cn.forEach { locationConstants.add(LocationConstant("CN", it.emission_constant, it.date)) }
        hk.forEach { locationConstants.add(LocationConstant("HK", it.emission_constant, it.date)) }
        mo.forEach { locationConstants.add(LocationConstant("MO", it.emission_constant, it.date)) }
        be.forEach { locationConstants.add(LocationConstant("BE", it.emission_constant, it.date)) }
        fr.forEach { locationConstants.add(LocationConstant("FR", it.emission_constant, it.date)) }
        de.forEach { locationConstants.add(LocationConstant("DE", it.emission_constant, it.date)) }
        dk.forEach { locationConstants.add(LocationConstant("DK", it.emission_constant, it.date)) }
        li.forEach { locationConstants.add(LocationConstant("LI", it.emission_constant, it.date)) }
        nl.forEach { locationConstants.add(LocationConstant("NL", it.emission_constant, it.date)) }
        ie.forEach { locationConstants.add(LocationConstant("IE", it.emission_constant, it.date)) }
        im.forEach { locationConstants.add(LocationConstant("IM", it.emission_constant, it.date)) }
        gb.forEach { locationConstants.add(LocationConstant("GB", it.emission_constant, it.date)) }
        pl.forEach { locationConstants.add(LocationConstant("PL", it.emission_constant, it.date)) }
        cz.forEach { locationConstants.add(LocationConstant("CZ", it.emission_constant, it.date)) }
        ro.forEach { locationConstants.add(LocationConstant("RO", it.emission_constant, it.date)) }
        si.forEach { locationConstants.add(LocationConstant("SI", it.emission_constant, it.date)) }
        hu.forEach { locationConstants.add(LocationConstant("HU", it.emission_constant, it.date)) }
        bg.forEach { locationConstants.add(LocationConstant("BG", it.emission_constant, it.date)) }
        sk.forEach { locationConstants.add(LocationConstant("SK", it.emission_constant, it.date)) }
        rs.forEach { locationConstants.add(LocationConstant("RS", it.emission_constant, it.date)) }
        ua.forEach { locationConstants.add(LocationConstant("UA", it.emission_constant, it.date)) }
        lv.forEach { locationConstants.add(LocationConstant("LV", it.emission_constant, it.date)) }
        lt.forEach { locationConstants.add(LocationConstant("LT", it.emission_constant, it.date)) }
        by.forEach { locationConstants.add(LocationConstant("BY", it.emission_constant, it.date)) }
        ru.forEach { locationConstants.add(LocationConstant("RU", it.emission_constant, it.date)) }
        kz.forEach { locationConstants.add(LocationConstant("KZ", it.emission_constant, it.date)) }
        ca.forEach { locationConstants.add(LocationConstant("CA", it.emission_constant, it.date)) }
        us.forEach { locationConstants.add(LocationConstant("US", it.emission_constant, it.date)) }
        // An empty list adds nothing, so a location missing from the JSON has no entries in
        // locationConstants.
        ar.forEach { locationConstants.add(LocationConstant("AR", it.emission_constant, it.date)) }
    }
}
