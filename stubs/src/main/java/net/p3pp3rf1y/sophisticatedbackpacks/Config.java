// Stand-in for Sophisticated Backpacks' Config: the server setting sbtc reads.
package net.p3pp3rf1y.sophisticatedbackpacks;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {
    public static final Server SERVER = new Server(new ModConfigSpec.Builder());

    public static final class Server {
        public final ModConfigSpec.BooleanValue itemFluidHandlerEnabled;
        public final ModConfigSpec spec;

        private Server(ModConfigSpec.Builder builder) {
            itemFluidHandlerEnabled = builder.define("itemFluidHandlerEnabled", true);
            spec = builder.build();
        }
    }
}
