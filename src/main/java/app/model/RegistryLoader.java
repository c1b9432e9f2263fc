/*
 * Builds one string-keyed map of StringSetHolder values by passing a single shared HashMap to a
 * long, fixed sequence of static loader methods on per-country classes. The constructor times a
 * call to registerAll and prints the elapsed milliseconds. registerAll calls every source one
 * after another, in the order written, on the calling thread. The map is the only state the
 * sources share, so whatever a source finds already in the map is exactly what the calls listed
 * above it left there.
 */
package app.model;

import app.country.codes.MicronesiaCodes;
import app.country.codes.JamaicaCodes;
import app.country.codes.TlsPrefixes;
import app.country.codes.BtnPrefixes;
import app.country.codes.RomaniaCodes;
import app.country.codes.DjiboutiCodes;
import app.data.phone.prefix.model.codes.AbwPrefixes;
import app.country.codes.MozambiqueDialCodes;
import app.country.codes.NorwayCodes;
import app.country.codes.SyriaDialCodes;
import app.country.codes.JapanCodes;
import app.data.phone.prefix.model.codes.AfgPrefixes;
import app.country.codes.FaroeIslandsCodes;
import app.data.phone.prefix.model.codes.AgoPrefixes;
import app.country.codes.SeychellesDialCodes;
import app.country.codes.ArePrefixes;
import app.country.codes.MnpPrefixes;
import app.country.codes.ArgPrefixes;
import app.country.codes.ArmeniaDialCodes;
import app.country.codes.MngPrefixes;
import app.country.codes.MnePrefixes;
import app.country.codes.SintMaartenDialCodes;
import app.country.codes.GeoPrefixes;
import app.country.codes.TajikistanCodes;
import app.data.phone.prefix.model.codes.AsmPrefixes;
import app.country.codes.GuyPrefixes;
import app.country.codes.LiechtensteinCodes;
import app.country.codes.BurundiCodes;
import app.country.codes.FrenchPolynesiaCodes;
import app.country.codes.DominicaCodes;
import app.country.codes.SauPrefixes;
import app.country.codes.MmrPrefixes;
import app.country.codes.AntiguaDialCodes;
import app.country.codes.TkmPrefixes;
import app.data.phone.prefix.model.codes.BolPrefixes;
import app.data.phone.prefix.model.codes.BraPrefixes;
import app.country.codes.BonaireSintEustatiusCodes;
import app.country.codes.NepalCodes;
import app.country.codes.GtmPrefixes;
import app.country.codes.BurkinaFasoCodes;
import app.country.codes.CubPrefixes;
import app.country.codes.GufPrefixes;
import app.country.codes.KwtPrefixes;
import app.country.codes.GgyPrefixes;
import app.country.codes.JordanCodes;
import app.country.codes.PhlPrefixes;
import app.country.codes.MltPrefixes;
import app.country.codes.ZambiaDialCodes;
import app.country.codes.BeninCodes;
import app.data.phone.prefix.model.codes.BrbPrefixes;
import app.country.codes.BelgiumCodes;
import app.country.codes.NamibiaCodes;
import app.country.codes.SurPrefixes;
import app.country.codes.AustraliaDialCodes;
import app.country.codes.TanzaniaCodes;
import app.country.codes.BgdPrefixes;
import app.data.phone.prefix.model.codes.BrnPrefixes;
import app.country.codes.SdnPrefixes;
import app.country.codes.GhaPrefixes;
import app.country.codes.ThailandCodes;
import app.country.codes.SriLankaCodes;
import app.country.codes.DiegoGarciaCodes;
import app.country.codes.GuineaCodes;
import app.country.codes.MayotteCodes;
import app.country.codes.SenPrefixes;
import app.country.codes.GibraltarCodes;
import app.country.codes.MalaysiaCodes;
import app.country.codes.BwaPrefixes;
import app.country.codes.BgrPrefixes;
import app.country.codes.AustriaDialCodes;
import app.country.codes.HondurasDialCodes;
import app.country.codes.EswatiniDialCodes;
import app.data.phone.prefix.model.codes.CanPrefixes;
import app.country.codes.SouthAfricaDialCodes;
import app.data.phone.prefix.model.codes.DnkPrefixes;
import app.country.codes.DzaPrefixes;
import app.country.codes.KirPrefixes;
import app.country.codes.VnmPrefixes;
import app.country.codes.TaiwanCodes;
import app.country.codes.BhrPrefixes;
import app.country.codes.ChePrefixes;
import app.country.codes.BhsPrefixes;
import app.data.phone.prefix.model.codes.GnbPrefixes;
import app.country.codes.SwedenDialCodes;
import app.country.codes.ChileDialCodes;
import app.country.codes.CzePrefixes;
import app.country.codes.ChinaDialCodes;
import app.country.codes.HongKongDialCodes;
import app.country.codes.TogoCodes;
import app.country.codes.CymPrefixes;
import app.country.codes.IvoryCoastDialCodes;
import app.country.codes.NetherlandsCodes;
import app.country.codes.SgpPrefixes;
import app.country.codes.CypPrefixes;
import app.country.codes.KhmPrefixes;
import app.data.phone.prefix.model.codes.GnqPrefixes;
import app.data.phone.prefix.model.codes.GrcPrefixes;
import app.data.phone.prefix.model.codes.GumPrefixes;
import app.country.codes.SvkPrefixes;
import app.country.codes.SvnPrefixes;
import app.country.codes.BosniaCodes;
import app.country.codes.PlwPrefixes;
import app.country.codes.NfkPrefixes;
import app.country.codes.IsrpPrefixes;
import app.country.codes.UgandaCodes;
import app.country.codes.TtoPrefixes;
import app.country.codes.KorPrefixes;
import app.country.codes.YemenDialCodes;
import app.country.codes.CongoCodes;
import app.country.codes.CongoDemocraticCodes;
import app.country.codes.HaitiDialCodes;
import app.country.codes.PngPrefixes;
import app.country.codes.RwaPrefixes;
import app.country.codes.TurksAndCaicosCodes;
import app.country.codes.FinlandDialCodes;
import app.country.codes.ChadCodes;
import app.country.codes.MexicoCodes;
import app.country.codes.IndonesiaCodes;
import app.data.phone.prefix.model.codes.ImnPrefixes;
import app.country.codes.ReunionCodes;
import app.country.codes.CroatiaDialCodes;
import app.country.codes.MalawiCodes;
import app.country.codes.ComorosCodes;
import app.country.codes.VanuatuDialCodes;
import app.country.codes.TunisiaCodes;
import app.country.codes.ColombiaCodes;
import app.country.codes.AzerbaijanCodes;
import app.country.codes.TurkeyCodes;
import app.country.codes.PolandDialCodes;
import app.country.codes.FijiCodes;
import app.data.phone.prefix.model.codes.IndPrefixes;
import app.country.codes.NgaPrefixes;
import app.country.codes.AiaPrefixes;
import app.data.phone.prefix.model.codes.KazPrefixes;
import app.country.codes.PanPrefixes;
import app.country.codes.MaldivesCodes;
import app.data.phone.prefix.model.codes.KenPrefixes;
import app.country.codes.MadagascarCodes;
import app.data.phone.prefix.model.codes.KgzPrefixes;
import app.country.codes.SamoaDialCodes;
import app.country.codes.VenPrefixes;
import app.data.phone.prefix.model.codes.MkdPrefixes;
import app.country.codes.HungaryCodes;
import app.country.codes.EgyPrefixes;
import app.country.codes.BelarusCodes;
import app.country.codes.MoldovaCodes;
import app.country.codes.AlbPrefixes;
import app.country.codes.MauritiusCodes;
import app.country.codes.BelizeCodes;
import app.country.codes.KnaPrefixes;
import app.country.codes.CameroonDialCodes;
import app.country.codes.GambiaCodes;
import app.data.phone.prefix.model.codes.MliPrefixes;
import app.country.codes.SsdPrefixes;
import app.country.codes.BermudaCodes;
import app.country.codes.VctPrefixes;
import app.country.codes.FalklandIslandsCodes;
import app.data.phone.prefix.model.codes.NzlPrefixes;
import app.country.codes.GuadeloupeCodes;
import app.country.codes.LaosDialCodes;
import app.country.codes.MartiniqueDialCodes;
import app.country.codes.NicPrefixes;
import app.country.codes.ParaguayDialCodes;
import app.country.codes.CafPrefixes;
import app.country.codes.PortugalDialCodes;
import app.country.codes.IsrPrefixes;
import app.country.codes.VgbPrefixes;
import app.data.phone.prefix.model.codes.OmnPrefixes;
import app.country.codes.SierraLeoneCodes;
import app.country.codes.IslPrefixes;
import app.country.codes.LesothoCodes;
import app.country.codes.SolomonIslandsCodes;
import app.data.phone.prefix.model.codes.PakPrefixes;
import app.data.phone.prefix.model.codes.SomPrefixes;
import app.country.codes.GermanyCodes;
import app.country.codes.AndPrefixes;
import app.country.codes.ItaPrefixes;
import app.country.codes.LebanonDialCodes;
import app.country.codes.ElSalvadorCodes;
import app.country.codes.LiberiaDialCodes;
import app.country.codes.MontserratDialCodes;
import app.country.codes.LibyaDialCodes;
import app.country.codes.QatarCodes;
import app.country.codes.IraqCodes;
import app.country.codes.EthiopiaDialCodes;
import app.country.codes.SaintLuciaCodes;
import app.country.codes.IranCodes;
import app.country.codes.NclPrefixes;
import app.country.codes.NauruCodes;
import app.country.codes.IrelandCodes;
import app.country.codes.McoPrefixes;
import app.country.codes.GrlPrefixes;
import app.country.codes.JerseyCodes;
import app.country.codes.GabonCodes;
import app.country.codes.PalestineDialCodes;
import app.country.codes.EstoniaDialCodes;
import app.country.codes.SanMarinoCodes;
import app.country.codes.MauritaniaDialCodes;
import app.country.codes.SpainDialCodes;
import app.country.codes.EcuPrefixes;
import app.country.codes.PerPrefixes;
import app.data.phone.prefix.model.codes.SrbPrefixes;
import app.country.codes.GrdPrefixes;
import app.country.codes.FranceCodes;
import app.country.codes.CaboVerdeCodes;
import app.country.codes.LuxembourgCodes;
import app.country.codes.ZimbabweCodes;
import app.country.codes.GbrPrefixes;
import app.country.codes.LvaPrefixes;
import app.country.codes.EriPrefixes;
import app.country.codes.NerPrefixes;
import app.country.codes.MarPrefixes;
import app.country.codes.LithuaniaCodes;
import app.data.phone.prefix.model.codes.UkrPrefixes;
import app.data.phone.prefix.model.codes.UryPrefixes;
import app.country.codes.RussiaCodes;
import app.country.codes.CostaRicaCodes;
import app.data.phone.prefix.model.codes.UsaPrefixes;
import app.country.codes.MacPrefixes;
import app.country.codes.TonPrefixes;
import app.data.phone.prefix.model.codes.UzbPrefixes;

import java.util.HashMap;

/**
 * Collects the entries of every per-country source, from both code packages, into one map
 * keyed by string. Nothing is loaded lazily: the map is complete once the constructor returns. If
 * any source throws, construction fails and the partly filled map goes away with the unfinished
 * object.
 */
public class RegistryLoader {

    /**
     * Every source in registerAll gets this same reference as its argument, so all writes land in
     * one map owned by the loader. The field is initialised at declaration, so it is already a
     * non-null, empty map before the constructor body runs. A HashMap keeps no insertion order, so
     * iterating the finished map will not follow the call order in registerAll. It is also
     * unsynchronized, so it is filled on one thread only.
     */
    private HashMap<String, StringSetHolder> registry = new HashMap<>();

    /**
     * Construction and loading are one step. Each new RegistryLoader runs the full registerAll
     * sequence into its own fresh map and pays the full load cost again, and each construction
     * also prints one line to standard output.
     */
    public RegistryLoader() {
        // The start time is wall-clock time from System.currentTimeMillis, so a system clock
        // change during loading can skew the printed difference or even make it negative. For
        // example, a start of 1000 and an end of 1250 prints 250.
        long startTime = System.currentTimeMillis();
        // Because field initialisers run before the constructor body, registry is already
        // allocated when this call hands it to the sources. The timer is read before this line and
        // again after it, so the printed figure covers every source call and nothing else.
        registerAll();
        // prints how long loading took, in milliseconds
        System.out.println(System.currentTimeMillis() - startTime);
    }

    /**
     * This method is public, so it can be called again on a finished loader. A second call runs
     * every source against a map that already holds the first pass's entries, and how an existing
     * key is treated depends on each source's own code. The calls are plain statements with no
     * catch, so an exception from one source skips every call after it. Any value a source method
     * returns is discarded, because the only channel from a source back to the loader is the map.
     */
    public void registerAll() {
        // This is the first source. On the constructor's path the map is still empty here, so this
        // call sees no entries from any other source.
        MicronesiaCodes.populate(registry);
        JamaicaCodes.addCodes(registry);
        TlsPrefixes.fill(registry);
        BtnPrefixes.addPrefixes(registry);
        RomaniaCodes.populate(registry);
        DjiboutiCodes.addCodes(registry);
        // The addEntries sources come from a separate package and are mixed in among the
        // country sources rather than grouped together. Their position relative to neighbouring
        // sources is part of the load order, the same as for any other call.
        AbwPrefixes.addEntries(registry);
        // Each call returns before the next one starts, so every source can rely on all the calls
        // above it having finished writing. Moving a line changes which entries are already
        // present when the later sources run.
        MozambiqueDialCodes.fillDialCodes(registry);
        NorwayCodes.addCodes(registry);
        SyriaDialCodes.fillDialCodes(registry);
        JapanCodes.addCodes(registry);
        AfgPrefixes.addEntries(registry);
        FaroeIslandsCodes.populate(registry);
        AgoPrefixes.addEntries(registry);
        SeychellesDialCodes.fillDialCodes(registry);
        ArePrefixes.addPrefixes(registry);
        MnpPrefixes.addPrefixes(registry);
        ArgPrefixes.addPrefixes(registry);
        ArmeniaDialCodes.fillDialCodes(registry);
        MngPrefixes.addPrefixes(registry);
        MnePrefixes.addPrefixes(registry);
        SintMaartenDialCodes.fillDialCodes(registry);
        // Classes in app.country.codes use several entry-point names: fill, addPrefixes, populate,
        // addCodes and fillDialCodes. The name varies by class, but every one of them takes the
        // same registry reference. Java passes that reference by value, so each source works on
        // the loader's own map rather than a copy.
        GeoPrefixes.fill(registry);
        TajikistanCodes.populate(registry);
        AsmPrefixes.addEntries(registry);
        GuyPrefixes.addPrefixes(registry);
        LiechtensteinCodes.populate(registry);
        BurundiCodes.populate(registry);
        FrenchPolynesiaCodes.populate(registry);
        DominicaCodes.addCodes(registry);
        SauPrefixes.fill(registry);
        MmrPrefixes.addPrefixes(registry);
        AntiguaDialCodes.fillDialCodes(registry);
        TkmPrefixes.fill(registry);
        // BolPrefixes and BraPrefixes run back to back. Their relative order matters only if they
        // touch the same keys, and nothing here checks whether they do.
        BolPrefixes.addEntries(registry);
        BraPrefixes.addEntries(registry);
        BonaireSintEustatiusCodes.populate(registry);
        NepalCodes.addCodes(registry);
        GtmPrefixes.addPrefixes(registry);
        BurkinaFasoCodes.populate(registry);
        CubPrefixes.fill(registry);
        GufPrefixes.addPrefixes(registry);
        KwtPrefixes.addPrefixes(registry);
        GgyPrefixes.fill(registry);
        JordanCodes.addCodes(registry);
        PhlPrefixes.addPrefixes(registry);
        MltPrefixes.addPrefixes(registry);
        ZambiaDialCodes.fillDialCodes(registry);
        BeninCodes.populate(registry);
        BrbPrefixes.addEntries(registry);
        BelgiumCodes.populate(registry);
        NamibiaCodes.populate(registry);
        SurPrefixes.addPrefixes(registry);
        AustraliaDialCodes.fillDialCodes(registry);
        TanzaniaCodes.addCodes(registry);
        // No call here checks whether its keys overlap with an earlier source's. If two sources
        // write the same key, the map ends up with whatever the later of the two leaves there, so
        // reordering two calls is harmless only when their keys are disjoint.
        BgdPrefixes.fill(registry);
        BrnPrefixes.addEntries(registry);
        SdnPrefixes.fill(registry);
        GhaPrefixes.fill(registry);
        ThailandCodes.populate(registry);
        SriLankaCodes.populate(registry);
        DiegoGarciaCodes.addCodes(registry);
        GuineaCodes.addCodes(registry);
        MayotteCodes.populate(registry);
        SenPrefixes.fill(registry);
        GibraltarCodes.addCodes(registry);
        MalaysiaCodes.populate(registry);
        BwaPrefixes.addPrefixes(registry);
        BgrPrefixes.fill(registry);
        AustriaDialCodes.fillDialCodes(registry);
        HondurasDialCodes.fillDialCodes(registry);
        EswatiniDialCodes.fillDialCodes(registry);
        // CanPrefixes is written into the map before the sources listed after it. Any later source
        // that adds to or replaces one of its keys sees this call's result, not an empty slot.
        CanPrefixes.addEntries(registry);
        SouthAfricaDialCodes.fillDialCodes(registry);
        DnkPrefixes.addEntries(registry);
        DzaPrefixes.addPrefixes(registry);
        KirPrefixes.addPrefixes(registry);
        VnmPrefixes.addPrefixes(registry);
        TaiwanCodes.addCodes(registry);
        BhrPrefixes.fill(registry);
        ChePrefixes.addPrefixes(registry);
        BhsPrefixes.fill(registry);
        GnbPrefixes.addEntries(registry);
        SwedenDialCodes.fillDialCodes(registry);
        ChileDialCodes.fillDialCodes(registry);
        CzePrefixes.fill(registry);
        ChinaDialCodes.fillDialCodes(registry);
        HongKongDialCodes.fillDialCodes(registry);
        TogoCodes.populate(registry);
        CymPrefixes.fill(registry);
        IvoryCoastDialCodes.fillDialCodes(registry);
        NetherlandsCodes.addCodes(registry);
        SgpPrefixes.fill(registry);
        CypPrefixes.fill(registry);
        KhmPrefixes.addPrefixes(registry);
        GnqPrefixes.addEntries(registry);
        GrcPrefixes.addEntries(registry);
        GumPrefixes.addEntries(registry);
        SvkPrefixes.addPrefixes(registry);
        SvnPrefixes.addPrefixes(registry);
        BosniaCodes.addCodes(registry);
        PlwPrefixes.addPrefixes(registry);
        NfkPrefixes.fill(registry);
        // IsrpPrefixes and IsrPrefixes, which comes further down, are separate classes, and both
        // write into the map. In the shown order IsrpPrefixes always runs first, so IsrPrefixes
        // sees anything it left behind.
        IsrpPrefixes.fill(registry);
        UgandaCodes.addCodes(registry);
        TtoPrefixes.fill(registry);
        KorPrefixes.addPrefixes(registry);
        YemenDialCodes.fillDialCodes(registry);
        // CongoCodes and CongoDemocraticCodes are distinct classes called one right after the
        // other. Each receives the map independently, and neither call passes anything to the
        // other except through the map.
        CongoCodes.populate(registry);
        CongoDemocraticCodes.populate(registry);
        HaitiDialCodes.fillDialCodes(registry);
        PngPrefixes.addPrefixes(registry);
        RwaPrefixes.fill(registry);
        TurksAndCaicosCodes.populate(registry);
        FinlandDialCodes.fillDialCodes(registry);
        ChadCodes.populate(registry);
        MexicoCodes.addCodes(registry);
        IndonesiaCodes.populate(registry);
        ImnPrefixes.addEntries(registry);
        ReunionCodes.populate(registry);
        CroatiaDialCodes.fillDialCodes(registry);
        MalawiCodes.populate(registry);
        ComorosCodes.populate(registry);
        VanuatuDialCodes.fillDialCodes(registry);
        TunisiaCodes.addCodes(registry);
        ColombiaCodes.populate(registry);
        AzerbaijanCodes.populate(registry);
        TurkeyCodes.addCodes(registry);
        PolandDialCodes.fillDialCodes(registry);
        FijiCodes.populate(registry);
        // The sources from both packages are interleaved throughout this method, so the point at
        // which a given package's entries are complete is the last call from that package, not a
        // single block.
        IndPrefixes.addEntries(registry);
        NgaPrefixes.fill(registry);
        AiaPrefixes.addPrefixes(registry);
        KazPrefixes.addEntries(registry);
        PanPrefixes.addPrefixes(registry);
        MaldivesCodes.addCodes(registry);
        KenPrefixes.addEntries(registry);
        MadagascarCodes.addCodes(registry);
        KgzPrefixes.addEntries(registry);
        SamoaDialCodes.fillDialCodes(registry);
        VenPrefixes.addPrefixes(registry);
        MkdPrefixes.addEntries(registry);
        // When registerAll is called again on an existing loader and a source throws partway
        // through, nothing is rolled back. The map keeps the first pass's entries plus whatever
        // the second pass wrote before the failure.
        HungaryCodes.populate(registry);
        EgyPrefixes.addPrefixes(registry);
        BelarusCodes.addCodes(registry);
        MoldovaCodes.addCodes(registry);
        AlbPrefixes.addPrefixes(registry);
        MauritiusCodes.populate(registry);
        BelizeCodes.addCodes(registry);
        KnaPrefixes.addPrefixes(registry);
        CameroonDialCodes.fillDialCodes(registry);
        GambiaCodes.addCodes(registry);
        MliPrefixes.addEntries(registry);
        SsdPrefixes.addPrefixes(registry);
        BermudaCodes.addCodes(registry);
        VctPrefixes.addPrefixes(registry);
        FalklandIslandsCodes.populate(registry);
        NzlPrefixes.addEntries(registry);
        GuadeloupeCodes.addCodes(registry);
        LaosDialCodes.fillDialCodes(registry);
        MartiniqueDialCodes.fillDialCodes(registry);
        NicPrefixes.fill(registry);
        ParaguayDialCodes.fillDialCodes(registry);
        CafPrefixes.addPrefixes(registry);
        PortugalDialCodes.fillDialCodes(registry);
        // IsrPrefixes runs well after IsrpPrefixes. If both use the same keys, the values left by
        // IsrPrefixes are the ones in the finished map.
        IsrPrefixes.fill(registry);
        VgbPrefixes.addPrefixes(registry);
        OmnPrefixes.addEntries(registry);
        SierraLeoneCodes.addCodes(registry);
        IslPrefixes.fill(registry);
        LesothoCodes.populate(registry);
        SolomonIslandsCodes.addCodes(registry);
        PakPrefixes.addEntries(registry);
        SomPrefixes.addEntries(registry);
        GermanyCodes.addCodes(registry);
        AndPrefixes.addPrefixes(registry);
        ItaPrefixes.fill(registry);
        LebanonDialCodes.fillDialCodes(registry);
        ElSalvadorCodes.addCodes(registry);
        LiberiaDialCodes.fillDialCodes(registry);
        MontserratDialCodes.fillDialCodes(registry);
        LibyaDialCodes.fillDialCodes(registry);
        QatarCodes.populate(registry);
        // Up to this point the map holds only what the calls above have written. A failure here
        // leaves the sources below it unrun, and on the constructor's path the whole loader is
        // lost.
        IraqCodes.populate(registry);
        EthiopiaDialCodes.fillDialCodes(registry);
        SaintLuciaCodes.populate(registry);
        IranCodes.populate(registry);
        NclPrefixes.fill(registry);
        NauruCodes.addCodes(registry);
        IrelandCodes.populate(registry);
        McoPrefixes.fill(registry);
        GrlPrefixes.addPrefixes(registry);
        JerseyCodes.addCodes(registry);
        GabonCodes.populate(registry);
        PalestineDialCodes.fillDialCodes(registry);
        EstoniaDialCodes.fillDialCodes(registry);
        SanMarinoCodes.addCodes(registry);
        MauritaniaDialCodes.fillDialCodes(registry);
        SpainDialCodes.fillDialCodes(registry);
        EcuPrefixes.addPrefixes(registry);
        PerPrefixes.addPrefixes(registry);
        // SrbPrefixes is one of the addEntries sources. Its placement between
        // EcuPrefixes/PerPrefixes and GrdPrefixes is part of the load order, like any other call.
        SrbPrefixes.addEntries(registry);
        GrdPrefixes.addPrefixes(registry);
        FranceCodes.populate(registry);
        CaboVerdeCodes.populate(registry);
        LuxembourgCodes.populate(registry);
        ZimbabweCodes.populate(registry);
        GbrPrefixes.fill(registry);
        LvaPrefixes.fill(registry);
        EriPrefixes.addPrefixes(registry);
        NerPrefixes.fill(registry);
        MarPrefixes.fill(registry);
        LithuaniaCodes.populate(registry);
        UkrPrefixes.addEntries(registry);
        UryPrefixes.addEntries(registry);
        RussiaCodes.populate(registry);
        CostaRicaCodes.populate(registry);
        // UsaPrefixes runs near the end, after CanPrefixes and most other sources. It therefore
        // sees almost the complete map, and only the calls after it can still change the keys it
        // writes.
        UsaPrefixes.addEntries(registry);
        MacPrefixes.fill(registry);
        TonPrefixes.fill(registry);
        // This is the last source. When it returns, registerAll returns and the constructor reads
        // the clock again, so the map is final and the printed time includes this call.
        UzbPrefixes.addEntries(registry);
    }
}
